/*
 * Starts the ad SDK with the app id held in AdConfig and keeps a personal-recommendation switch in
 * the private preferences file ad_sdk.
 */
package com.player.circle.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.player.circle.App;

/**
 * 广告 SDK 初始化，以及个性化推荐开关（默认开启）
 */
public class AdSdkManager {

    private static final String KEY_NOTICE = "personal_recommend";

    public static void init(TTAdSdk.Callback callback) {
        // The app id is read at this moment, so AdConfig.setAdAppId must run first.
        TTAdSdk.init(App.getInstance(), new TTAdConfig.Builder().appId(AdConfig.getAdAppId()).build());
        TTAdSdk.start(callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static boolean isNoticeEnabled() {
        // A switch that was never written reads as true.
        return preferences().getBoolean(KEY_NOTICE, true);
    }

    public static void setNoticeEnabled(boolean enabled) {
        preferences().edit().putBoolean(KEY_NOTICE, enabled).apply();
    }

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }
}
