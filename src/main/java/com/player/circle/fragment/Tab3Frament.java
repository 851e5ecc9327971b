/*
 * Sets the tab's title and has a bound list view. It fills no list, and its onViewReady is empty.
 */
package com.player.circle.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dkaod.diyq.texiang.R;
import com.player.circle.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab3Frament extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.list)
    RecyclerView list ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initView() {
        topbar.setTitle("\u58c1\u7eb8");
    }

    /**
     * This override does nothing and does not call super.onViewReady.
     */
    @Override
    protected void onViewReady() {
    }

}
