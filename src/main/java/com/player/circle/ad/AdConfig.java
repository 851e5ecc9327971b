/*
 * Process-wide static store of the ad settings: plain public fields hold switches and numbers, and
 * private code ids sit behind static setters. Every field starts at false, 0 or null until
 * something sets it, and the values last only as long as the process.
 */
package com.player.circle.ad;

/**
 * 广告配置：启动页从服务器取得的广告位与开关
 */
public class AdConfig {

    // 广告总开关：为 true 时不展示任何广告
    public static boolean adDisabled;
    public static boolean showSplashAd;
    public static boolean showVideoAd;
    public static int adMode;
    public static int bannerAdType;
    public static String umengAppKey;
    public static String recordNumber;

    /**
     * Read back through getAdAppId; AdSdkManager.init passes it to the SDK builder, so it has to
     * be set before that call.
     */
    private static String adAppId;
    private static String splashCodeId;
    private static String videoCodeId;
    private static String dialogCodeId;
    private static String bannerCodeId;
    private static String feedCodeId;
    private static String bannerCodeId600x150;
    private static String splashCodeIdOther;

    /**
     * Returns null until setAdAppId has run.
     */
    public static String getAdAppId() {
        return adAppId;
    }

    public static void setAdAppId(String adAppId) {
        AdConfig.adAppId = adAppId;
    }

    /**
     * Null until setSplashCodeId has run.
     */
    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        AdConfig.splashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        AdConfig.videoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        AdConfig.dialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        AdConfig.feedCodeId = feedCodeId;
    }

    public static void setBannerCodeId600x150(String bannerCodeId600x150) {
        AdConfig.bannerCodeId600x150 = bannerCodeId600x150;
    }

    public static void setSplashCodeIdOther(String splashCodeIdOther) {
        AdConfig.splashCodeIdOther = splashCodeIdOther;
    }
}
