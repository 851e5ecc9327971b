/*
 * Lets the user choose one of six video tools, pick the needed videos, and then opens the matching
 * tool screen. A button click stores the tool code in pickType and calls the inherited showAd.
 * When onViewReady runs, it launches the media picker with pickType as its request code. The
 * picker result comes back to the callback registered in initView, which switches on that request
 * code to choose the screen and the form of the paths to pass. pickType is the only state shared
 * across these steps, so it must be set before onViewReady launches the picker.
 */
package com.player.circle.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.dkaod.diyq.texiang.R;
import com.player.circle.activty.function.CcActivity;
import com.player.circle.activty.function.CompressActivity;
import com.player.circle.activty.function.CutActivity;
import com.player.circle.activty.function.FilterActivity;
import com.player.circle.activty.function.JoinerActivity;
import com.player.circle.activty.function.SpgszhActivity;
import com.player.circle.ad.AdFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.model.MediaModel;
import com.quexin.pickmedialib.model.MediaPickerParameter;
import com.quexin.pickmedialib.data.MediaPickerResult;
import com.quexin.pickmedialib.result.contract.MediaPickerContract;

import java.util.ArrayList;
import java.util.List;

public class Tab2Frament  extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1 ;
    @BindView(R.id.fl_feed)
    FrameLayout fl_feed ;

    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }


    /**
     * pickType holds the request code for the next picker launch and is -1 until a tool button is
     * clicked. The values 0 to 5 match the cases in the result callback.
     */
    int pickType = -1 ;



    @Override
    protected void initView() {
        topbar.setTitle("\u9996\u9875");
        showFeedAd(fl_feed);

        // registerForActivityResult must be called before the fragment is started, or it throws
        // IllegalStateException. The single launcher is then reused for every pick.
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
            @Override
            public void onActivityResult(MediaPickerResult result) {
                // A cancelled pick fails isPicked, so no screen opens.
                if (result.isPicked()) {
                    // Cases 0, 1 and 2 take only the first picked path. Cases 3, 4 and 5 take the
                    // whole selection.
                    switch (result.getRequestCode()) {
                        case 0: // 视频剪切
                            CutActivity.start(activity, result.getFirstPath());
                            break;
                        case 1: // 视频裁剪
                            CcActivity.start(activity, result.getFirstPath(),"\u89c6\u9891\u88c1\u526a");
                            break;
                        case 2: // 滤镜
                            FilterActivity.launch(activity, result.getFirstPath());
                            break;
                        case 3: // 视频压缩
                            // The media list is copied into a new ArrayList before it is passed
                            // on, while case 4 passes the result's list as it is.
                            CompressActivity.CompressCompanion.start(activity, new ArrayList<>(result.getMediaList()));
                            break;
                        case 4:
                            SpgszhActivity.Launcher.launch(activity, result.getMediaList());
                            break;
                        case 5: // 视频拼接
                            // Each MediaModel is reduced to its path. For example, a join pick of
                            // two videos gives a list of two path strings, in picker order.
                            List<MediaModel> pathList = result.getMediaList();
                            ArrayList<String> list = new ArrayList<>();
                            for (MediaModel mediaBean : pathList) {
                                list.add(mediaBean.getPath());
                            }
                            JoinerActivity.start6(activity, list);
                            break;
                    }
                }
            }
        });


    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        qib1.post(new Runnable() {
            @Override
            public void run() {


                MediaPickerParameter options;
                // For joining, min and max are both 2, so the picker requires exactly two videos.
                // Every other tool uses a plain video pick with the picker's default limits.
                if (pickType == 5) { // 视频拼接
                    options = new MediaPickerParameter();
                    options.video();
                    options.min(2);
                    options.max(2);
                } else {
                    options = new MediaPickerParameter();
                    options.video();
                }
                // The request code carries pickType through the picker, so the callback can tell
                // which tool started it.
                options.requestCode(pickType);

                pickerLauncher.launch(options);

            }
        });

    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib1: // 滤镜
                pickType = 2;
                break;
            case R.id.qib2: // 视频裁剪
                pickType = 1;
                break;
            case R.id.qib3: // 视频剪切
                pickType = 0;
                break;
            case R.id.qib4: // 视频压缩
                pickType = 3;
                break;
            case R.id.qib5:
                pickType = 4;
                break;
            case R.id.qib6: // 视频拼接
                pickType = 5;
                break;
            // Views other than the six tool buttons return here, before showAd, so no ad is
            // requested and pickType stays unchanged.
            default:
                return;
        }

        showAd();
    }


}
