package com.player.circle.ad;

import android.widget.FrameLayout;

import com.player.circle.base.BaseFragment;

/**
 * Fragment with ads: a feed frame and the "show an ad, then continue" flow. No ad is ever shown
 * here, so the frame stays empty and showAd goes straight on to onViewReady.
 */
public abstract class AdFragment extends BaseFragment {

    /**
     * 加载信息流广告
     */
    protected void showFeedAd(FrameLayout container) {
        container.removeAllViews();
    }

    /**
     * 展示广告，广告关闭后继续
     */
    protected void showAd() {
        onViewReady();
    }

    /**
     * 广告关闭（或没有广告）后执行
     */
    protected void onViewReady() {
    }
}
