/*
 * Crops the one picked video to the largest centred frame of the chosen ratio and writes it as a
 * new mp4 under the app's save folder. initData sets the top bar and, only when checkVideoPath
 * passes, loads the preview. The bar's save button calls saveVideo, which reads the video's pixel
 * size, derives the crop and shows an uncancelable loading dialog. It then hands EpEditor a
 * listener from createEditListener that dismisses the dialog on success or failure. start opens
 * the screen with the videoPath and title extras.
 */
package com.player.circle.activty.function

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.VideoView
import com.dkaod.diyq.texiang.R
import com.player.circle.App
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.FileUtils
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import org.jetbrains.anko.startActivity

/**
 * 视频裁剪: crops the frame to the ratio checked below the video, centred.
 */
class CcActivity : BaseFunActivity() {

    override fun getLayoutId() = R.layout.activity_fun_cc

    override fun initData() {
        initTopBar(findViewById<QMUITopBarLayout>(R.id.topBar), intent.getStringExtra("title") ?: "")
        // checkVideoPath has already finished the screen when it fails, so the preview is skipped.
        if (checkVideoPath()) {
            initVideoView(findViewById<VideoView>(R.id.video_view), videoPath)
        }
    }

    override fun saveVideo() {
        // The checked button's label is the ratio, e.g. "16:9".
        val group = findViewById<RadioGroup>(R.id.rg_ratio)
        val ratio = findViewById<RadioButton>(group.checkedRadioButtonId).text.split(":").map { it.toInt() }
        val size = MediaMetadataRetriever().run {
            setDataSource(videoPath)
            listOf(METADATA_KEY_VIDEO_WIDTH, METADATA_KEY_VIDEO_HEIGHT).map { extractMetadata(it)!!.toInt() }.also { release() }
        }
        // The larger frame of that ratio that fits, in even pixels (the encoder needs them even);
        // 1:1 on 320x180 gives 180x180 at x 70.
        var width = size[0]
        // Integer division truncates: 16:9 on 1080x1920 gives height 607, which fits, so the crop
        // is 1080x606 at x 0 and y 657 after rounding to even.
        var height = width * ratio[1] / ratio[0]
        if (height > size[1]) {
            height = size[1]
            width = height * ratio[0] / ratio[1]
        }
        width = width / 2 * 2
        height = height / 2 * 2
        showLoadingUncancelable("处理中...")
        val path = "${App.getInstance().savePath}/crop_${FileUtils.generateFileName()}.mp4"
        val video = EpVideo(videoPath)
        video.crop(width, height, (size[0] - width) / 2, (size[1] - height) / 2)
        EpEditor.exec(video, EpEditor.OutputOption(path), createEditListener(path))
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, path: String, title: String) {
            context?.startActivity<CcActivity>("videoPath" to path, "title" to title)
        }
    }
}
