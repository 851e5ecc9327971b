/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the int extra
 * "type". Each loader posts a document key and the channel id to the policy endpoint. A 200 reply
 * loads the server page under serverUrl plus "m/", while any other code or an error loads a
 * bundled asset. After each page finishes, JavaScript calls pass the company name and the app name
 * into the page.
 */
package com.player.circle.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dkaod.diyq.texiang.R;
import com.player.circle.base.BaseActivity;
import com.player.circle.entity.ChannelIdConfig;
import com.player.circle.entity.PolicyInfoModel;
import com.player.circle.util.HttpInitializer;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DefaultObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initData() {
        // Defaults to 0, so a missing extra shows the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript is needed for the evaluateJavascript calls in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // These calls run after every finished load, the asset fallbacks included. The
                // page is expected to define setCompany and textModify, and the returned values
                // are ignored.
                webView.evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                    }
                });

                webView.evaluateJavascript("textModify('" + PrivacyActivity.this.getString(org.litepal.R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                    }
                });
            }
        });

        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    /**
     * 加载隐私政策内容
     */
    private void loadPrivacyPolicy() {
        // The loading dialog closes in onComplete or onError, whichever ends the stream.
        showLoading("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        // The base package name is the document key for the policy; the user agreement uses the
        // same name with a ".UserRule" suffix.
        request.add("umengid", "com.dkaod.diyq.texiang");
        request.add("channelId", ChannelIdConfig.getValue());

        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DefaultObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                if (policyInfoModel.getCode() == 200) {
                    // A 200 reply must include obj and its page path. For example, a pageUrl of
                    // "p.html" loads serverUrl + "m/p.html".
                    webView.loadUrl(HttpInitializer.serverUrl + "m/" + policyInfoModel.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                // On error the dialog is still dismissed and the bundled policy page is loaded
                // instead.
                System.out.println("onError: " + e.getMessage());
                dismissLoadingDialog();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    /**
     * 加载用户协议内容
     */
    private void loadUserAgreement() {
        // Same flow as loadPrivacyPolicy; only the document key, the title and the fallback asset
        // differ.
        showLoading("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid", "com.dkaod.diyq.texiang.UserRule");
        request.add("channelId", ChannelIdConfig.getValue());

        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DefaultObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                if (policyInfoModel.getCode() == 200) {
                    webView.loadUrl(HttpInitializer.serverUrl + "m/" + policyInfoModel.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/user_agreement.html");
                }
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("onError: " + e.getMessage());
                dismissLoadingDialog();
                webView.loadUrl("file:///android_asset/user_agreement.html");
            }
        });
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Pass 0 for the privacy policy; any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, PrivacyActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }
}
