/*
 * Shows the agreement dialog when AgreementDialog decides it is needed. Agreeing opens
 * LauncherActivity; refusing only closes this screen.
 */
package com.player.circle.activty;

import android.content.Intent;

import com.dkaod.diyq.texiang.R;
import com.player.circle.base.BaseActivity;
import com.player.circle.view.AgreementDialog;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initData() {
        boolean dialogShown = AgreementDialog.showAgreementIfNeeded(this, new AgreementDialog.AgreementCallback() {
            @Override
            public void onAgree() {
                // 用户同意，进入启动广告页
                startActivity(new Intent(contextActivity, LauncherActivity.class));
                finish();
            }

            @Override
            public void onRefuse() {
                // 用户拒绝，关闭页面
                finish();
            }
        });

        // false means no dialog was needed, so the launcher starts at once; every path finishes
        // this screen.
        if (!dialogShown){
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
