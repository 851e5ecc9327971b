/*
 * Lets the user preview a looping video with a chosen filter and save a filtered copy. A shared
 * EffectConfig collects state as the screen runs: the source path in initData, the filter on each
 * item click, the resolution once the player is prepared, and the destination path on save.
 * Playback starts only after the video view reports its SurfaceTexture. Saving hands that config
 * to a VideoComposer, whose callbacks return to the UI thread to close the loading dialog and
 * report the outcome. Pause and resume store and restore the playback position, and destroy
 * cancels any running composer and releases the player.
 */
package com.player.circle.activty.function

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dkaod.diyq.texiang.R
import com.marvhong.videoeffect.EffectConfig
import com.marvhong.videoeffect.Resolution
import com.marvhong.videoeffect.SurfaceCallback
import com.marvhong.videoeffect.composer.VideoComposer
import com.marvhong.videoeffect.filter.FilterFactory
import com.player.circle.App
import com.player.circle.adapter.FilterAdapter
import com.player.circle.entity.FilterModel
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.util.MediaUtils
import kotlinx.android.synthetic.main.activity_fun_filter.*
import org.jetbrains.anko.startActivity

@SuppressLint("all")
class FilterActivity : BaseFunActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context?, path: String) {
            // The path is passed as an intent extra under the key videoPath.
            context?.startActivity<FilterActivity>("videoPath" to path)
        }
    }

    private var processor: VideoComposer? = null
    /**
     * The same config drives both the live preview and the saved output, so a filter chosen here
     * is the one the composer applies.
     */
    private val effectConfig = EffectConfig()
    /**
     * Playback position in milliseconds, written in onPause and read back in onResume.
     */
    private var playbackPosition = 0
    private val mediaPlayer = MediaPlayer()
    private lateinit var adapter: FilterAdapter

    override fun getLayoutId(): Int = R.layout.activity_fun_filter

    override fun initData() {
        initTopBar(topBar, "视频滤镜")
        if (!checkVideoPath()) {
            return
        }
        effectConfig.srcPath = videoPath
        setupRecycler()
        loadBannerAd(bannerView)
        // Preparing the player waits for this callback because the player needs a Surface built
        // from the view's SurfaceTexture to draw into.
        video_view.init(object : SurfaceCallback {
            override fun onSurfaceCreated(surfaceTexture: SurfaceTexture) {
                prepareVideo(surfaceTexture)
            }
        })
    }

    private fun setupRecycler() {
        adapter = FilterAdapter(FilterModel.getVideoModel())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The filter changes only when setSelectedPosition returns true.
                if (this@FilterActivity.adapter.setSelectedPosition(position)) {
                    val filterModel = this@FilterActivity.adapter.getItem(position) as FilterModel
                    // Storing the filter in effectConfig as well as on the view keeps the saved
                    // video consistent with the preview.
                    effectConfig.filter = FilterFactory.getFilter(filterModel.type)
                    video_view.setFilter(effectConfig.filter)
                }
            }
        })
        recycler_filter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_filter.adapter = adapter
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun prepareVideo(surfaceTexture: SurfaceTexture) {
        try {
            mediaPlayer.setDataSource(effectConfig.srcPath)
            val surface = Surface(surfaceTexture)
            mediaPlayer.setSurface(surface)
            surface.release()
            mediaPlayer.isLooping = true
            mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                // only the first onPrepared callback is handled
                private var isFirst = false

                override fun onPrepared(mp: MediaPlayer) {
                    if (!isFirst) {
                        isFirst = true
                        mediaPlayer.start()
                        val videoWidth = mp.videoWidth
                        val videoHeight = mp.videoHeight
                        effectConfig.resolution = Resolution(videoWidth, videoHeight)
                        // fit the view to the video's aspect ratio
                        val params = video_view.layoutParams
                        // Ratios are computed as floats so integer division does not drop the
                        // fractional part.
                        val videoRatio = mp.videoWidth.toFloat() / mp.videoHeight
                        val viewRatio = video_view.width.toFloat() / video_view.height
                        // Worked example: a 1920x1080 video (1.78) in a 1080x1440 view (0.75)
                        // takes the first branch and becomes 1080 wide by 607 high. A 720x1280
                        // video (0.56) in a 1080x1080 view (1.0) takes the second branch and
                        // becomes 607 wide by 1080 high.
                        if (videoRatio > viewRatio) {
                            params.width = video_view.width
                            params.height = (video_view.width / videoRatio).toInt()
                        } else {
                            params.width = (videoRatio * video_view.height).toInt()
                            params.height = video_view.height
                        }
                        video_view.layoutParams = params
                    }
                }
            })
            mediaPlayer.isLooping = true
            // Preparation is asynchronous, so start and sizing happen in the prepared listener
            // rather than here.
            mediaPlayer.prepareAsync()

        } catch (e: Exception) {
            // Any setup failure is only logged, which leaves the preview blank without closing the
            // screen.
            e.printStackTrace()
        }

    }

    override fun saveVideo() {
        // Position 0 is treated as having no filter, so the save is refused with a tip.
        if (adapter.getSelectedPosition() == 0) {
            showErrorTip(topBar, "未选择滤镜，无需保存")
            return
        }
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        showLoading("正在处理...")
        // The output file goes in the app's save directory under a generated name with an mp4
        // extension.
        effectConfig.destPath = App.getInstance().getSavePath()
                .toString() + "/video_${FileUtils.generateFileName()}.mp4"
        val videoProcessor = VideoComposer(effectConfig)
        videoProcessor.listener(object : VideoComposer.Listener {
            override fun onProgress(progress: Double) {
                println("doFilter---onProgress: $progress")
            }

            override fun onFailed(e: Exception) {
                println("doFilter---onFailed()")
                runOnUiThread {
                    dismissLoadingDialog()
                    // On failure the partially written output file is deleted before the error is
                    // shown.
                    FileUtils.deleteFile(effectConfig.destPath)
                    showErrorTip(topBar, "保存失败！视频可能被处理过")
                }
            }

            override fun onCompleted() {
                println("doFilter---onCompleted")
                runOnUiThread {
                    dismissLoadingDialog()
                    // Refreshing the gallery makes the new file visible in the system photo album
                    // before the screen finishes.
                    MediaUtils.refreshGallery(contextActivity, effectConfig.destPath)
                    Toast.makeText(this@FilterActivity, "保存成功！可在系统相册查看~", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
        videoProcessor.start()
        // The processor is kept so onDestroy can cancel it if the activity closes
        // mid-processing.
        processor = videoProcessor
    }

    override fun onDestroy() {
        // Cancelling first stops a composer that is still writing once the screen is gone, and the
        // player is released before the base class tears down.
        processor?.cancel()
        mediaPlayer.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (mediaPlayer.isPlaying) {
            playbackPosition = mediaPlayer.currentPosition
            mediaPlayer.pause()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        if (!mediaPlayer.isPlaying) {
            mediaPlayer.seekTo(playbackPosition)
            mediaPlayer.start()
        }
    }
}
