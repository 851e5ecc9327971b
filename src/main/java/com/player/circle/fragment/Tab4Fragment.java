/*
 * Sets the tab's title and has a bound list view. It fills no list, and its onViewReady is empty.
 */
package com.player.circle.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dkaod.diyq.texiang.R;
import com.player.circle.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab4Fragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.list)
    RecyclerView list ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initView() {
        topbar.setTitle("\u8bed\u5f55");
    }

    /**
     * This override does nothing and does not call super.onViewReady.
     */
    @Override
    protected void onViewReady() {
    }


}
