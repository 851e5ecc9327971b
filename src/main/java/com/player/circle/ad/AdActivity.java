package com.player.circle.ad;

import android.widget.FrameLayout;

import com.player.circle.base.BaseActivity;

/**
 * Screen with ads: banner frames and the "show an ad, then continue" flow. The ad SDK here never
 * has an ad to show, so the frames stay empty and the flow goes straight on to adCloseCallBack.
 */
public abstract class AdActivity extends BaseActivity {

    public static long lastAdTime;
    public static long lastVideoAdTime;
    public static boolean firstLaunch;

    /**
     * 加载一个横幅广告
     */
    protected void loadBannerAd(FrameLayout bannerView) {
        bannerView.removeAllViews();
    }

    /**
     * 加载两个横幅广告
     */
    protected void loadAd(FrameLayout bannerView, FrameLayout bannerView2) {
        loadBannerAd(bannerView);
        loadBannerAd(bannerView2);
    }

    /**
     * 展示视频广告，广告关闭后继续
     */
    protected void showVideoAd() {
        adCloseCallBack();
    }

    /**
     * 广告关闭（或没有广告）后执行
     */
    protected void adCloseCallBack() {
    }
}
