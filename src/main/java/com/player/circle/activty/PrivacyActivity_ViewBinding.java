package com.player.circle.activty;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.c;

import com.dkaod.diyq.texiang.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * PrivacyActivity 视图绑定
 */
public class PrivacyActivity_ViewBinding implements Unbinder {
    @UiThread
    public PrivacyActivity_ViewBinding(PrivacyActivity activity, View view) {
        activity.webView = c.c(view, R.id.webView, "field 'webView'", WebView.class);
        activity.topBar = c.c(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }
}
