/*
 * About screen that titles its top bar, shows a fixed version string and closes itself when the
 * left back button is tapped.
 */
package com.player.circle.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dkaod.diyq.texiang.R;
import com.player.circle.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView version;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;


    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initData() {
        topBar.setTitle("关于我们");
        // Adds the back icon on the left and finishes the activity when it is tapped.
        topBar.addLeftImageButton(R.mipmap.back_white_icon,R.id.topbar_right_btn).setOnClickListener(this::onBackClick);
        version.setText("V1.2");

    }

    private void onBackClick(View view){
        finish();
    }
}
