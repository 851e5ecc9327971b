/*
 * Binds the WebView and the top bar by id from the given root, casting each one. A missing view or
 * a wrong type makes the lookup throw an error naming the field. unbind does nothing.
 */
package com.player.circle.activty;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dkaod.diyq.texiang.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * PrivacyActivity 视图绑定
 */
public class PrivacyActivity_ViewBinding implements Unbinder {
    @UiThread
    public PrivacyActivity_ViewBinding(PrivacyActivity activity, View view) {
        activity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
        activity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
    }
}
