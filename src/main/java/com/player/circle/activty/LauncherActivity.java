/*
 * Runs the splash screen. It posts the package name plus the channel to the ad-config endpoint and
 * copies the reply into the static AdConfig fields. After a 500 ms delay it initialises analytics
 * and the ad SDK, then either shows a splash ad or goes straight to MainActivity. Those exits all
 * go through goToMain: ads disabled, SDK init failure, splash ad turned off, load or render
 * failure, or the ad being closed. The order matters, because AdConfig must be filled before
 * initAdSdk reads adDisabled, showSplashAd and the splash code id.
 */
package com.player.circle.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dkaod.diyq.texiang.R;
import com.player.circle.App;
import com.player.circle.MainActivity;
import com.player.circle.ad.AdActivity;
import com.player.circle.ad.AdConfig;
import com.player.circle.ad.AdSdkManager;
import com.player.circle.ad.ScreenUtils;
import com.player.circle.base.BaseActivity;
import com.player.circle.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DefaultObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {

    /**
     * Holds the splash ad view. It is made visible and filled only in onSplashRenderSuccess, and
     * emptied in goToMain.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Shows AdConfig.recordNumber once startSplashFlow runs, and only when that value is
     * non-empty.
     */
    @BindView(R.id.tvRecordNumber)
    TextView tvRecordNumber;

    /**
     * Counts config request attempts, starting at 1 for the first. onError retries while the count
     * is 2 or less: the first error raises it to 2 and refetches, the second raises it to 3 and
     * refetches, and a third error moves on without a fresh config.
     */
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when an existing task is brought forward, so this
        // instance closes instead of repeating the whole splash flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Clears the last-shown timestamps held statically on AdActivity and marks a first launch,
        // before any config is fetched.
        AdActivity.lastAdTime = 0L;
        AdActivity.lastVideoAdTime = 0L;
        AdActivity.firstLaunch = true;

        fetchAdConfig();
    }

    /**
     * Starts MainActivity, removes any splash ad view from the container, then finishes. The
     * finish override below drops the exit animation.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    private void initUmengSdk() {
        // The key comes from AdConfig, which fetchAdConfig replaces only with a server value
        // longer than five characters. The channel comes from the string resource, and page views
        // are then collected automatically.
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {
        // With ads disabled, neither analytics nor the ad SDK is initialised.
        if (AdConfig.adDisabled) {
            goToMain();
            return;
        }
        initUmengSdk();
        Log.i("广告TAG", "开始初始化");
        AdSdkManager.init(new TTAdSdk.Callback() {
            @Override
            public void fail(int i, String s) {
                Log.i("广告TAG", "初始化失败");
                // Failure sets the shared adDisabled flag before leaving. goToMain is posted to
                // the UI thread because it starts an activity and touches views.
                AdConfig.adDisabled = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                });
            }

            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                // On success a splash ad is loaded only when showSplashAd is set; otherwise the
                // app moves straight on.
                if (AdConfig.showSplashAd) {
                    loadSplashAd2();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    });
                }

            }
        });
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd2() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The slot is sized to the whole screen: in pixels for image ads, and in dp for the
        // express view, with the dp height derived from the pixel height.
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        float widthDp = ScreenUtils.getScreenWidthDp(this);
        float heightDp = ScreenUtils.getHeightDp(this, height);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(widthDp, heightDp) //期望广告view的宽、高，单位dp
                .setImageAcceptedSize(width, height)
                .build();

        // A new loader is created on each call. The trailing 3500 passed to loadSplashAd is the
        // SDK's load time limit in milliseconds.
        TTAdNative mTTAdNative = AdSdkManager.getAdManager().createAdNative(this);
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            /**广告拉取失败*/
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                goToMain();
            }

            /**
             * 广告渲染完成
             */
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }
                // The container is made visible before the SDK attaches its view into it.
                mSplashContainer.setVisibility(View.VISIBLE);
                // 展示开屏广告
                csjSplashAd.showSplashView(mSplashContainer);

                //设置广告交互监听
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    //广告点击后回调接口
                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    //广告关闭回调接口
                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // After an ad has been shown, closing it with any closeType is what moves
                        // on to MainActivity.
                        goToMain();
                    }

                    //广告展示回调接口
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }
                });
            }

            /**广告渲染失败*/
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // A render failure moves on to MainActivity the same way as a load failure.
                goToMain();
            }
        }, 3500);
    }


    /**
     * 获取广告配置
     */
    private void fetchAdConfig() {
        // The server looks up ad settings by package name. The sent value is the base package, a
        // dot and the channel string; for example, channel "abc" gives
        // "com.dkaod.diyq.texiang.abc".
        RxHttpFormParam request = RxHttp.postForm("api/queryAdIdByPackage");
        request.add("packageName", "com.dkaod.diyq.texiang." + App.getInstance().getString(R.string.channel));
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel config) {
                        // Ad ids and flags are applied only when the code is 200 and the status is
                        // 1. Any other reply falls to the else branch.
                        if (config.getCode() == 200 && 1 == config.getStatus()) {
                            AdConfig.setAdAppId(config.getAdAppId());
                            AdConfig.setSplashCodeId(config.getSplashCodeId());
                            AdConfig.setVideoCodeId(config.getVideoCodeId());
                            AdConfig.setDialogCodeId(config.getDialogCodeId());
                            AdConfig.setBannerCodeId(config.getBannerCodeId());
                            AdConfig.setFeedCodeId(config.getFeedCodeId());
                            AdConfig.setBannerCodeId600x150(config.getBannerCodeId_600x150());
                            AdConfig.setSplashCodeIdOther(config.getSplashCodeId_other());

                            // Each known channel has its own field in the reply. If that field
                            // equals "1.2", ignoring case, adDisabled becomes true; any other
                            // value, null included, makes it false. A channel not listed here
                            // leaves adDisabled as it was.
                            switch (App.getInstance().getString(R.string.channel)) {
                                case "oppo":
                                    AdConfig.adDisabled = "1.2".equalsIgnoreCase(config.getOppo());
                                    break;
                                case "vivo":
                                    AdConfig.adDisabled = "1.2".equalsIgnoreCase(config.getVivo());
                                    break;
                                case "huawei":
                                    AdConfig.adDisabled = "1.2".equalsIgnoreCase(config.getHuawei());
                                    break;
                                case "honor":
                                    AdConfig.adDisabled = "1.2".equalsIgnoreCase(config.getHonor());
                                    break;
                                case "xiaomi":
                                    AdConfig.adDisabled = "1.2".equalsIgnoreCase(config.getXiaomi());
                                    break;
                                case "three":
                                    AdConfig.adDisabled = "1.2".equalsIgnoreCase(config.getThree());
                                    break;
                                case "tecent":
                                    AdConfig.adDisabled = "1.2".equalsIgnoreCase(config.getTencent());
                                    break;
                                case "baidu":
                                    AdConfig.adDisabled = "1.2".equalsIgnoreCase(config.getBaidu());
                                    break;
                            }
                            // closeAd == 1 overrides the per-channel result, so ads stay off even
                            // when the channel field allowed them.
                            if (config.getCloseAd() == 1) {
                                AdConfig.adDisabled = true;
                            }
                            AdConfig.adMode = config.getVacation();
                            AdConfig.adMode = config.getAdMode();
                            // These server flags are inverted: 1 hides the ad, and any other
                            // value, 0 included, turns the splash or video ad on.
                            AdConfig.showSplashAd = config.getIsShowSplashAd() != 1;
                            AdConfig.showVideoAd = config.getIsShowVideoAd() != 1;

                            // A server key shorter than six characters is ignored, and the key
                            // already in AdConfig is kept for initUmengSdk.
                            if (config.getUmengId()!=null&&config.getUmengId().length()>5){
                                AdConfig.umengAppKey = config.getUmengId();
                            }
                            // An empty or null record number keeps the previous value.
                            if(!TextUtils.isEmpty(config.getRecordNumber())){
                                AdConfig.recordNumber = config.getRecordNumber();

                            }
                        } else {
                            // On a non-200 code or another status, the ad ids are left untouched
                            // and only closeAd decides adDisabled.
                            AdConfig.adDisabled = 1 == config.getCloseAd();
                        }
                        // The flow continues on every reply, whatever its content.
                        startSplashFlow();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A retry re-issues the whole request with a new observer, rather than
                        // resubscribing.
                        if (retryCount > 2) {
                            startSplashFlow();
                        } else {
                            retryCount++;
                            fetchAdConfig();
                        }
                    }
                });
    }

    /**
     * Shows the record number and disables ads when no splash code id is set. It then waits 500 ms
     * before initialising the SDKs. An empty splash id therefore sends initAdSdk straight to
     * MainActivity and sets the shared flag that turns off every ad type.
     */
    private void startSplashFlow() {
        if(!TextUtils.isEmpty(AdConfig.recordNumber)){
            tvRecordNumber.setText(AdConfig.recordNumber);
        }

        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisabled = true;
        }

        // new Handler() binds to the current thread's looper. This is the main thread, because the
        // observer is delivered there.
        new Handler().postDelayed(() -> {
            initAdSdk();
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition each time this screen closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must come before any content view is set, so both window changes
        // precede super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
