/*
 * Binds the video screen's top bar, grid and empty view by id from the given root, casting each
 * one. A missing view or a wrong type makes the lookup throw an error naming the field. unbind
 * does nothing, so the references stay set.
 */
package com.player.circle.activty;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dkaod.diyq.texiang.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * MyvideoActivity 视图绑定
 */
public class MyvideoActivity_ViewBinding implements Unbinder {
    @UiThread
    public MyvideoActivity_ViewBinding(MyvideoActivity activity, View view) {
        activity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
        activity.empty_picker_media = Utils.findRequiredViewAsType(view, R.id.empty_picker_media, "field 'empty_picker_media'", QMUIEmptyView.class);
    }

    @Override
    public void unbind() {
    }
}
