/*
 * Lets the user pick a time range on each of two video previews, then joins the two trimmed pieces
 * into one saved MP4 and opens it in the player. Saving chains three asynchronous EpEditor jobs.
 * The first clip is trimmed to a temp file, its success trims the second, and that success merges
 * both. Any failure dismisses the loading dialog, deletes the intermediate files made so far and
 * shows a toast. The seek-bar listeners fill the trim fields and readVideoSizes fills the output
 * size, and the save chain reads both.
 */
package com.player.circle.activty.function

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.MotionEvent
import android.view.View

import com.dkaod.diyq.texiang.R
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.player.circle.App
import com.player.circle.activty.SimplePlayer
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.util.MediaUtils

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener

import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_fun_joiner.*
import org.jetbrains.anko.startActivity

class JoinerActivity : BaseFunActivity() {

    /**
     * Trim bounds are whole seconds, truncated from the seek bars' millisecond values; each clip
     * has its own start and end pair.
     */
    private var trimStart2 = 0
    private var trimEnd2 = 0
    /**
     * Output size for the merge, written by readVideoSizes on the worker thread before the trim
     * chain starts.
     */
    private var outWidth = 0
    private var outHeight = 0
    private var trimStart1 = 0
    private var trimEnd1 = 0
    /**
     * Millisecond positions restored in onResume; before any pause while playing, resume seeks
     * both views to 100 ms.
     */
    private var position1 = 100
    private var position2 = 100

    /**
     * Deletes the two trimmed intermediates once the merge has run or the second trim fails.
     */
    private fun logPair(path1: String, path2: String) {
        MediaUtils.deleteFile(contextActivity, path1)
        MediaUtils.deleteFile(contextActivity, path2)
    }

    override fun getLayoutId(): Int = R.layout.activity_fun_joiner

    override fun initData() {
        initTopBar(topbar, "视频拼接")
        // Returns early when checkVideoPath fails, so neither the players nor the ads are set up.
        if (!checkVideoPath()) return
        setupPlayers()
        loadAd(ad_container,  interstitial_ad_container)
    }

    override fun saveVideo() {
        showLoading("")
        // Metadata reading runs off the UI thread, and the first EpEditor job is posted back to
        // the UI thread.
        thread {
            readVideoSizes()
            val dest1 = App.getInstance().savePath + "/vid_" + FileUtils.generateFileName() + ".mp4"
            val clip1 = EpVideo(videoPaths[0])
            // clip takes a start and a length, so a range of 2500–9800 ms gives start 2 and length
            // 9 − 2 = 7.
            clip1.clip(trimStart1, trimEnd1 - trimStart1)
            runOnUiThread {
                EpEditor.exec(clip1, EpEditor.OutputOption(dest1), object : OnEditorListener {
                    override fun onSuccess() {
                        // Continues the chain with the first trimmed file's path.
                        runOnUiThread { trimSecondVideo(dest1) }
                    }

                    override fun onFailure() {
                        runOnUiThread {
                            dismissLoadingDialog()
                            // Only the first intermediate exists at this step, so only it is
                            // removed.
                            MediaUtils.deleteFile(this@JoinerActivity, dest1)
                            showToast("处理失败，可能格式不支持或已处理过！")
                        }
                    }

                    override fun onProgress(progress: Float) {
                        println("progress: $progress")
                    }
                })
            }
        }
    }

    /**
     * Second step of the save chain; first is the trimmed first clip, and both files are deleted
     * if this trim fails.
     */
    private fun trimSecondVideo(first: String) {
        val dest2 = App.getInstance().savePath + "/vid_" + FileUtils.generateFileName() + ".mp4"
        val clip2 = EpVideo(videoPaths[1])
        clip2.clip(trimStart2, trimEnd2 - trimStart2)
        EpEditor.exec(clip2, EpEditor.OutputOption(dest2), object : OnEditorListener {
            override fun onSuccess() {
                runOnUiThread { mergeVideos(first, dest2) }
            }

            override fun onFailure() {
                runOnUiThread {
                    dismissLoadingDialog()
                    logPair(first, dest2)
                    showToast("处理失败，可能格式不支持或已处理过！")
                }
            }

            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        })
    }

    /**
     * One retriever is reused for both sources, and `!!` requires width and height metadata on
     * each.
     */
    private fun readVideoSizes() {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(videoPaths[0])
        val w1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        val h1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
        mmr.setDataSource(videoPaths[1])
        val w2 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        val h2 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
        mmr.release()
        println("w1=$w1, h1=$h1")
        println("w2=$w2, h2=$h2")
        // The taller source sets the size: 1920x1080 against 720x1280 gives 720x1280, and equal
        // heights take the second video's size.
        if (h1 > h2) {
            outWidth = w1
            outHeight = h1
        } else {
            outWidth = w2
            outHeight = h2
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupFirstPlayer() {
        // The range listener and bounds are set in the prepared callback because the duration is
        // only known then; the third setRange argument keeps at least 1000 ms between thumbs.
        video_view1.setOnPreparedListener {
            sb_range_time1.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(v: RangeSeekBar, left: Float, right: Float, isFromUser: Boolean) {
                    sb_range_time1.leftSeekBar.setIndicatorText(MediaUtils.formatTime(left.toLong()))
                    sb_range_time1.rightSeekBar.setIndicatorText(MediaUtils.formatTime(right.toLong()))
                    // Dividing by 1000 and truncating drops fractions, so 2999 ms becomes 2.
                    trimStart1 = (left / 1000f).toInt()
                    trimEnd1 = (right / 1000f).toInt()
                    tv_video_cutter_time1.text = MediaUtils.formatDurationText("裁剪时长：", right.toLong(), left.toLong())
                }

                override fun onStartTrackingTouch(v: RangeSeekBar, isLeft: Boolean) {}
                override fun onStopTrackingTouch(v: RangeSeekBar, isLeft: Boolean) {}
            })
            sb_range_time1.setRange(0f, it.duration.toFloat(), 1000f)
            // Starts with the whole video selected.
            sb_range_time1.setProgress(0f, it.duration.toFloat())
        }
        // The first view is loaded through initVideoView, while the second sets its path and its
        // own looping completion listener directly.
        initVideoView(video_view1, videoPaths[0])
        // Returning false leaves the touch for other handlers; a tap only pauses on ACTION_UP
        // while playing and shows the play button again.
        video_view1.setOnTouchListener { _, e ->
            if (e.action == MotionEvent.ACTION_UP && video_view1.isPlaying) {
                video_view1.pause(); ib_play1.visibility = View.VISIBLE
            }
            false
        }
        // Pauses the other preview first, so at most one plays at a time.
        ib_play1.setOnClickListener {
            // 确保另一个视频暂停
            if (video_view2.isPlaying) { video_view2.pause(); ib_play2.visibility = View.VISIBLE }
            ib_play1.visibility = View.GONE; video_view1.start()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSecondPlayer() {
        video_view2.setVideoPath(videoPaths[1])
        video_view2.setOnPreparedListener {
            sb_range_time2.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(v: RangeSeekBar, left: Float, right: Float, isFromUser: Boolean) {
                    sb_range_time2.leftSeekBar.setIndicatorText(MediaUtils.formatTime(left.toLong()))
                    sb_range_time2.rightSeekBar.setIndicatorText(MediaUtils.formatTime(right.toLong()))
                    trimStart2 = (left / 1000f).toInt()
                    trimEnd2 = (right / 1000f).toInt()
                    tv_video_cutter_time2.text = MediaUtils.formatDurationText("裁剪时长：", right.toLong(), left.toLong())
                }

                override fun onStartTrackingTouch(v: RangeSeekBar, isLeft: Boolean) {}
                override fun onStopTrackingTouch(v: RangeSeekBar, isLeft: Boolean) {}
            })
            sb_range_time2.setRange(0f, it.duration.toFloat(), 1000f)
            sb_range_time2.setProgress(0f, it.duration.toFloat())
        }
        // The second preview loops by seeking to 0 and restarting when it ends.
        video_view2.setOnCompletionListener {
            video_view2.seekTo(0)
            video_view2.start()
        }
        video_view2.setOnTouchListener { _, e ->
            if (e.action == MotionEvent.ACTION_UP && video_view2.isPlaying) {
                video_view2.pause(); ib_play2.visibility = View.VISIBLE
            }
            false
        }
        ib_play2.setOnClickListener {
            // 确保另一个视频暂停
            if (video_view1.isPlaying) { video_view1.pause(); ib_play1.visibility = View.VISIBLE }
            video_view2.start(); ib_play2.visibility = View.GONE
        }
    }

    private fun setupPlayers() {
        setupFirstPlayer()
        setupSecondPlayer()
    }

    /**
     * Final step: joins both trimmed files at outWidth x outHeight into a new file, and deletes
     * the intermediates on success and on failure.
     */
    private fun mergeVideos(path1: String, path2: String) {
        val out = App.getInstance().savePath + "/vid_" + FileUtils.generateFileName() + ".mp4"
        val list = ArrayList<EpVideo>()
        list.add(EpVideo(path1)); list.add(EpVideo(path2))
        val opts = EpEditor.OutputOption(out).apply {
            setWidth(outWidth); setHeight(outHeight)
        }
        EpEditor.merge(list, opts, object : OnEditorListener {
            override fun onSuccess() {
                runOnUiThread {
                    dismissLoadingDialog()
                    logPair(path1, path2)
                    MediaUtils.refreshGallery(this@JoinerActivity, out)
                    // 直接跳转到播放器
                    val title = out.substring(out.lastIndexOf("/") + 1)
                    SimplePlayer.start(this@JoinerActivity, title, out)
                    // 显示成功消息
                    ib_play2.postDelayed({ showToast("保存成功~") }, 500)
                    finish() // 关闭当前页面
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    dismissLoadingDialog()
                    logPair(path1, path2)
                    showToast("处理失败，可能格式不支持或已处理过！")
                }
            }

            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        })
    }

    /**
     * Positions are recorded only for views that are playing, so a paused view keeps its earlier
     * saved value.
     */
    override fun onPause() {
        // 统一处理暂停状态和位置记录
        if (video_view1.isPlaying) {
            position1 = video_view1.currentPosition
            video_view1.pause()
            ib_play1.visibility = View.VISIBLE
        }
        if (video_view2.isPlaying) {
            position2 = video_view2.currentPosition
            video_view2.pause()
            ib_play2.visibility = View.VISIBLE
        }
        super.onPause()
    }

    /**
     * Restores the recorded positions, or 100 ms if none were recorded.
     */
    override fun onResume() {
        super.onResume()
        video_view1.seekTo(position1)
        video_view2.seekTo(position2)
    }

    companion object {
        /**
         * 对外提供一个静态启动方法
         */
        @JvmStatic
        fun start6(context: Context?, paths: ArrayList<String>) {
            context?.startActivity<JoinerActivity>(
                "videoPaths" to paths
            )
        }
    }
}
