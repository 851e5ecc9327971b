/*
 * Local video list: once storage permission is granted, it loads the device's videos into a
 * one-column list. Tapping an item, or choosing the first option in the item dialog, stores the
 * item in selectedModel and shows a video ad. adCloseCallBack plays the stored item and then
 * clears it. The second dialog option deletes the file and reloads the list. The static helpers
 * let the anonymous callbacks reach the activity's fields and methods.
 */
package com.player.circle.activty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dkaod.diyq.texiang.R;
import com.player.circle.ad.AdActivity;
import com.player.circle.adapter.HomeAdapter;
import com.player.circle.base.BaseActivity;
import com.player.circle.decoration.GridSpaceItemDecoration;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.model.MediaModel;
import com.quexin.pickmedialib.util.MediaUtils;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BdActivity extends AdActivity {
    private HomeAdapter adapter;
    /**
     * Set just before the video ad and cleared in adCloseCallBack; null means no video is waiting
     * to play.
     */
    private MediaModel selectedModel;
    /**
     * Lazily created map from view id to view, filled by findViewCached.
     */
    private HashMap viewCache;

    /**
     * Static accessors used by the inner classes; each one only reads or writes the given
     * activity's members.
     */
    public static final BaseActivity getActivity(BdActivity activity) {
        return activity.contextActivity;
    }

    public static final HomeAdapter getAdapter(BdActivity activity) {
        return activity.adapter;
    }

    public static final MediaModel getSelectedModel(BdActivity activity) {
        return activity.selectedModel;
    }

    public static final void hideLoadingStatic(BdActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static final void reloadLocalVideos(BdActivity activity) {
        activity.loadLocalVideos();
    }

    public static final void setSelectedModel(BdActivity activity, MediaModel model) {
        activity.selectedModel = model;
    }

    public static final void showLoadingStatic(BdActivity activity, String message) {
        activity.showLoading(message);
    }

    @Override
    protected int getLayoutId() {
        return com.dkaod.diyq.texiang.R.layout.activity_bd;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) this.findViewCached(R.id.topbar)).setTitle("本地视频");
        ((QMUITopBarLayout) this.findViewCached(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BdActivity.this.finish();
            }
        });
        // The adapter's item listener: onConsetItem plays the item directly, and onTanchuItem
        // opens a choice dialog for the same position.
        this.adapter = new HomeAdapter(new HomeAdapter.ItemListener() {
            @Override
            public void onConsetItem(int position) {
                // Selection is stored first because playback happens only after the video ad, in
                // adCloseCallBack.
                BdActivity.this.selectedModel = (MediaModel) BdActivity.getAdapter(BdActivity.this).getItem(position);
                BdActivity.playSelectedVideo(BdActivity.this);
            }

            @Override
            public void onTanchuItem(final int position) {
                // Index 0 plays the item and index 1 deletes it, matching the which value checked
                // in the click handler.
                final String[] array = new String[]{"播放", "删除"};
                (new AlertDialog.Builder(BdActivity.getActivity(BdActivity.this)))
                        .setTitle("请选择")
                        .setItems(array, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                if (which == 0) {
                                    BdActivity.this.selectedModel = (MediaModel) BdActivity.getAdapter(BdActivity.this).getItem(position);
                                    BdActivity.playSelectedVideo(BdActivity.this);
                                } else if (which == 1) {
                                    // The file is deleted first and the list is then reloaded,
                                    // which requests permission again and rescans the videos.
                                    MediaUtils.deleteFile(BdActivity.getActivity(BdActivity.this), ((MediaModel) BdActivity.getAdapter(BdActivity.this).getItem(position)).getPath());
                                    BdActivity.this.loadLocalVideos();
                                }
                            }
                        }).show();
            }
        });
        ((RecyclerView) this.findViewCached(R.id.recyclerView)).setLayoutManager(new GridLayoutManager(contextActivity, 1));
        ((RecyclerView) this.findViewCached(R.id.recyclerView)).addItemDecoration(new GridSpaceItemDecoration(1, QMUIDisplayHelper.dp2px(contextActivity, 4), 0));
        ((RecyclerView) this.findViewCached(R.id.recyclerView)).setAdapter(this.adapter);
        BdActivity.reloadLocalVideos(this);

    }

    /**
     * Requests MANAGE_EXTERNAL_STORAGE through XXPermissions on every call. Videos load only when
     * every requested permission is granted, and nothing in this method reacts to any other
     * outcome.
     */
    private void loadLocalVideos() {
        XXPermissions request = XXPermissions.with(contextActivity);
        request.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
        request.request(new OnPermissionCallback() {
            @Override
            public final void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    BdActivity.showLoadingStatic(BdActivity.this,"");
                    // Adapts the one-argument Kotlin callback that MediaUtils.loadVideos expects:
                    // invoke casts its argument to the video list, forwards it and returns Unit.
                    final class ModelsCallback extends Lambda implements Function1 {
                        ModelsCallback() {
                            super(1);
                        }

                        public final void onModelsLoaded(ArrayList<MediaModel> models) {
                            BaseQuickAdapter adapter = BdActivity.getAdapter(BdActivity.this);
                            if (adapter != null) {
                                adapter.setList(models);
                            }
                            ((RecyclerView) BdActivity.this.findViewCached(R.id.recyclerView)).postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    BdActivity.hideLoadingStatic(BdActivity.this);
                                }
                            }, 3000L);
                        }

                        @Override
                        public Object invoke(Object o) {
                            onModelsLoaded((ArrayList<MediaModel>) o);
                            return Unit.INSTANCE;
                        }
                    }
                    MediaUtils.loadVideos(BdActivity.getActivity(BdActivity.this), new ModelsCallback());
                }

            }
        });
    }

    @Override
    protected void adCloseCallBack() {
        ((RecyclerView) this.findViewCached(R.id.recyclerView)).post(new Runnable() {
            @Override
            public final void run() {
                if (BdActivity.getSelectedModel(BdActivity.this) != null) {
                    BaseActivity activity = BdActivity.getActivity(BdActivity.this);
                    MediaModel model = BdActivity.getSelectedModel(BdActivity.this);
                    String name = model.getName();
                    SimplePlayer.start(activity, name, BdActivity.getSelectedModel(BdActivity.this).getPath());
                }
                // Cleared in every case, so a later ad closing without a new selection plays
                // nothing.
                BdActivity.setSelectedModel(BdActivity.this, null);
            }
        });
    }

    /**
     * Only shows the video ad; the actual playback happens in adCloseCallBack.
     */
    public static final void playSelectedVideo(BdActivity activity) {
        activity.showVideoAd();
    }

    /**
     * Looks the id up in the cache first and falls back to findViewById, storing the result. A
     * null lookup is stored too and retried on the next call, because a null entry reads as a
     * miss.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
