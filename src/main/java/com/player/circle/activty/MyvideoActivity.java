/*
 * Lists local videos in a two-column grid and opens SimplePlayer on the tapped one, passing its
 * name and path. The list loads at once when write-storage permission is already held. Otherwise
 * the empty view offers a button that requests the permission and loads the list once it is
 * granted. An activity result with request code 1025 loads the list if MANAGE_EXTERNAL_STORAGE is
 * granted.
 */
package com.player.circle.activty;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dkaod.diyq.texiang.R;
import com.player.circle.adapter.SpAdapter;
import com.player.circle.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.util.MediaUtils;
import com.quexin.pickmedialib.util.permission.PermissionUtils;

import com.hjq.permissions.XXPermissions;

import kotlin.Unit;

import java.util.ArrayList;

public class MyvideoActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.empty_picker_media)
    QMUIEmptyView empty_picker_media;

    /**
     * Created with the activity and filled by onMediaPicked; item clicks read name and path from
     * it.
     */
    SpAdapter adapter = new SpAdapter();

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Handed to MediaUtils.loadVideos as a Kotlin function, hence the Unit return. setList
     * replaces the adapter's whole list.
     */
    private Unit onMediaPicked(ArrayList mediaList) {
        adapter.setList(mediaList);
        return Unit.INSTANCE;
    }

    /**
     * 读取视频列表
     */
    private void loadLocalVideos() {
        MediaUtils.loadVideos(contextActivity, this::onMediaPicked);
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // Shows the empty view with a message and an authorise button in place of the list. Only a
        // grant loads videos and hides it; denial leaves the view as it is.
        empty_picker_media.show(false, "未授予访问存储权限，无法访问本地视频！", "", "去授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.request(currentActivity, "需要存储权限，用于图片，文件的获取和保存，实现功能", new PermissionUtils.Callback() {
                    @Override
                    public void denied() {

                    }

                    @Override
                    public void granted() {
                        loadLocalVideos();
                        empty_picker_media.hide();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myvedio;
    }

    @Override
    protected void initData() {
        topBar.setTitle("我的视频");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClick);

        rv.setLayoutManager(new GridLayoutManager(currentActivity, 2));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(
                    @NonNull BaseQuickAdapter<?, ?> adapter,
                    @NonNull View view,
                    int position
            ) {
                // The field is reached through MyvideoActivity.this because the parameter named
                // adapter shadows it. The parameter's wildcard type has no getName or getPath.
                SimplePlayer.start(
                        currentActivity,
                        MyvideoActivity.this.adapter.getItem(position).getName(),
                        MyvideoActivity.this.adapter.getItem(position).getPath()
                );
            }
        });

        if (!XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && !XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermission();
        } else {
            // With permission already held, the list loads and the empty view is hidden straight
            // away.
            loadLocalVideos();
            empty_picker_media.hide();
        }
    }

    @Override
    public void onSystemPermissionBack() {
        // When the permission is still missing, nothing changes and the empty view stays as it
        // was.
        if (XXPermissions.isGranted(
                this,
                "android.permission.MANAGE_EXTERNAL_STORAGE"
        )) {
            loadLocalVideos();
            empty_picker_media.hide();
        }
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            @Nullable Intent data
    ) {
        // super runs first so the base class still sees every result; only code 1025 triggers the
        // permission re-check.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }
}
