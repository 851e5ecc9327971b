/*
 * Trims a video to a time range picked on a RangeSeekBar and saves the clip with EpEditor. Once
 * the parent's checkVideoPath succeeds, the VideoView's prepared callback resumes playback and,
 * the first time only, ties the seek bar to the video's duration. The bar's listener keeps
 * cutStart and cutEnd in whole seconds, and saveVideo reads them. The playback position is saved
 * in onPause and restored by onResume and the prepared callback.
 */
package com.player.circle.activty.function

import android.content.Context
import android.widget.FrameLayout
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.player.circle.App
import com.player.circle.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.util.MediaUtils
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import kotlinx.android.synthetic.main.activity_fun_cut.*
import org.jetbrains.anko.startActivity
import java.io.File

class CutActivity : BaseFunActivity() {
    /**
     * This holds a playback position in milliseconds from VideoView.currentPosition.
     */
    private var resumePosition = 0

    /**
     * This stops the seek bar setup from running again when the video is prepared a second time.
     */
    private var prepared = false

    // 时间裁剪范围
    private var cutStart = 0
    /**
     * Both bounds are whole seconds, truncated from the bar's millisecond values.
     */
    private var cutEnd = 0

    override fun getLayoutId(): Int = com.dkaod.diyq.texiang.R.layout.activity_fun_cut

    override fun initData() {
        // 使用父类的方法设置顶部栏
        initTopBar(findViewById<QMUITopBarLayout>(R.id.topBar), "时长裁剪")

        if (checkVideoPath()) {
            setupVideoView()
            // 使用父类的广告加载方法
            loadAd(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
        }
    }

    /**
     * The same extension rule as compression applies: the extension of the source file's name is
     * appended.
     */
    override fun saveVideo() {
        showLoading("")
        val targetPath =
            App.getInstance().savePath +
                    "/video_" +
                    FileUtils.generateFileName() +
                    "." + File(videoPath).extension
        EpEditor.exec(EpVideo(videoPath).let {
            // clip takes a start and a length, so a range from 12 s to 30 s gives clip(12, 18).
            it.clip(cutStart, cutEnd - cutStart)
            it
        }, EpEditor.OutputOption(targetPath), createEditListener(targetPath))
    }

    override fun onPause() {
        // The position is saved only if the video is playing; otherwise the last saved value
        // stays.
        if (video_view.isPlaying) {
            resumePosition = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes from the saved position, which is 0 before any pause.
        if (!video_view.isPlaying) {
            video_view.seekTo(resumePosition)
            video_view.start()
        }
    }

    private fun setupVideoView() {
        video_view.setOnPreparedListener { mp ->
            if ((!video_view.isPlaying)) {
                video_view.seekTo(resumePosition)
                video_view.start()
            }
            // Later prepare events only resume playback and leave the user's chosen range alone.
            if (prepared) return@setOnPreparedListener
            sb_range_time.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                    sb_range_time.leftSeekBar.setIndicatorText(MediaUtils.formatTime(min.toLong()))
                    sb_range_time.rightSeekBar.setIndicatorText(MediaUtils.formatTime(max.toLong()))
                    // Example: a left thumb at 12750 ms gives cutStart 12.
                    cutStart = (min / 1000).toInt()
                    cutEnd = (max / 1000).toInt()
                    tv_video_cutter_time.text =
                        MediaUtils.formatDurationText("裁剪时长：", max.toLong(), min.toLong())
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}
                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}
            })
            // The bar spans 0 to the duration in milliseconds, matching the division by 1000 in
            // the listener.
            sb_range_time.setRange(0F, mp.duration.toFloat(), 1000F)
            // Both thumbs start at the ends, so by default the clip covers the whole video.
            sb_range_time.setProgress(0F, mp.duration.toFloat())
            prepared = true
        }
        initVideoView(video_view, videoPath)
    }

    companion object CutCompanion {
        @JvmStatic
        fun start(context: Context?, path: String) {
            // A null context launches nothing.
            context?.startActivity<CutActivity>("videoPath" to path)
        }
    }
}
