/*
 * Shows a vertical list of twenty videos from the loaded data below a feed ad container. Tapping a
 * list item or qib1 does not navigate directly. Each tap stores which screen to open in
 * pendingAction, saves the tapped item in selectedVideo when there is one, and then calls the
 * inherited showAd. onViewReady later reads those two fields to open either the detail screen for
 * selectedVideo or MyvideoActivity.
 */
package com.player.circle.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dkaod.diyq.texiang.R;
import com.player.circle.util.TaijuDatabase;
import com.player.circle.activty.ArticleDetailActivity;
import com.player.circle.activty.MyvideoActivity;
import com.player.circle.ad.AdFragment;
import com.player.circle.adapter.VideoAdapter;
import com.player.circle.entity.DataModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

public class HomeFrament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;


    @BindView(R.id.rv)
    RecyclerView rv ;

    private VideoAdapter videoAdapter ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    private DataModel selectedVideo ;


    @Override
    protected void initView() {
        topbar.setTitle("\u5f71\u89c6\u64ad\u653e");


        showFeedAd(fl_feed);

        List<DataModel> dataList = TaijuDatabase.loadTaijuList();
        // subList(30,50) takes indices 30 through 49, which is twenty items, as a view backed by
        // dataList. The loaded list needs at least 50 entries, or this throws
        // IndexOutOfBoundsException.
        videoAdapter = new VideoAdapter(dataList.subList(30,50));
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(videoAdapter);

        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // The tapped item is kept in a field because the detail screen is opened later in
                // onViewReady, not in this listener.
                selectedVideo = (DataModel) videoAdapter.getItem(position);

                pendingAction = 0; // 广告后打开详情
                showAd(); // 请求展示广告
            }
        });

        qib1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 1; // 广告后打开我的视频
                showAd(); // 请求展示广告
            }
        });
    }

    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1 ;

    @BindView(R.id.fl_feed)
    FrameLayout fl_feed ;

    /**
     * -1 matches no case in onViewReady's switch, so nothing opens until an item tap sets 0 or a
     * qib1 tap sets 1.
     */
    private int pendingAction = -1; // 默认没有待处理的操作

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // Posting to qib1 queues the switch on the main thread instead of running it inline. Case
        // 0 passes selectedVideo, which only an item tap assigns.
        qib1.post(new Runnable() {
            @Override
            public void run() {

                switch (pendingAction) {
                    case 0:
                        ArticleDetailActivity.start2(activity,selectedVideo);

                        break;
                    case 1:
                        startActivity(new Intent(activity , MyvideoActivity.class));
                        break;
                }

            }
        });
    }
}
