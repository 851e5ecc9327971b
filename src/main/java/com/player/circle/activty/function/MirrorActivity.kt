/*
 * Plays the chosen video looping in a square TextureView and lets the user toggle a horizontal
 * flip of the preview, then exports through EpEditor only when the flip is on. When the texture
 * becomes available a MediaPlayer is created and prepared, and its prepared listener runs
 * fitVideoToView to square the view and build transformMatrix so the frame keeps its aspect ratio,
 * flipped if mirrored is set. The mirror button toggles mirrored and appends one flip to the same
 * matrix, so flag and matrix change together. onPause and onResume pause and resume at
 * savedPosition, and destroying the surface releases the player.
 */
package com.player.circle.activty.function

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.Toast

import java.io.File

import androidx.core.content.ContextCompat

import com.dkaod.diyq.texiang.R
import com.player.circle.App
import com.quexin.pickmedialib.FileUtils

import VideoHandle.EpEditor
import VideoHandle.EpVideo

import kotlinx.android.synthetic.main.activity_fun_mirror.*

import kotlin.math.min

/**
 * 视频镜像
 */
class MirrorActivity : BaseFunActivity(), TextureView.SurfaceTextureListener {

    /**
     * Wraps the TextureView's SurfaceTexture; set when the texture becomes available and cleared
     * when it is destroyed.
     */
    private var surface: Surface? = null
    /**
     * A new player is made for each available surface; it is null when no surface exists, which
     * every lifecycle method checks.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Rebuilt from reset by fitVideoToView and added to by each mirror click.
     */
    private val transformMatrix = Matrix()
    /**
     * Side of the square view in pixels; zero until the first prepare, so a click before then
     * flips about x = 0.
     */
    private var viewSize = 0f
    /**
     * Starts true, so fitVideoToView applies a negative x scale and the first frame shown is
     * already flipped; saveVideo skips saving only when this is false.
     */
    private var mirrored = true//是否翻转
    /**
     * Milliseconds recorded by onPause only if the player was playing, and used by onResume's
     * seekTo.
     */
    private var savedPosition = 0

    override fun getLayoutId() = R.layout.activity_fun_mirror

    /**
     * If checkVideoPath is false, no texture listener is set, so no player is ever created.
     */
    override fun initData() {
        initTopBar(topBar, "视频镜像")
        if (checkVideoPath()) {
            setupMirrorButton()
        }
    }

    private fun setupMirrorButton() {
        // Setting the listener is what later leads to onSurfaceTextureAvailable creating the
        // player.
        texture_view.surfaceTextureListener = this

        // The tint starts at colorPrimary because mirrored starts true.
        ib_mirror.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))
        ib_mirror.setOnClickListener {
            mirrored = !mirrored
            ib_mirror.setColorFilter(
                if (mirrored) ContextCompat.getColor(
                    this@MirrorActivity,
                    R.color.colorPrimary
                ) else Color.WHITE
            )

            // Each click appends one more horizontal flip about the view's vertical centre line;
            // two clicks cancel out. fitVideoToView resets the matrix on each prepare.
            transformMatrix.postScale(-1f, 1f, viewSize / 2, 0f)
            texture_view.setTransform(transformMatrix)
            texture_view.postInvalidate()
        }
    }

    /**
     * 调整视频比例，让视频保持原来的比例，黑边填充
     */
    private fun fitVideoToView() {
        // Example: a 1080x1500 view gives viewSize 1080, and the view is then resized to
        // 1080x1080.
        viewSize = min(texture_view.width, texture_view.height).toFloat()

        // The cast needs the view's parent to be a FrameLayout, otherwise it throws
        // ClassCastException.
        texture_view.layoutParams = (texture_view.layoutParams as FrameLayout.LayoutParams).apply {
            height = viewSize.toInt()
            width = viewSize.toInt()
        }

        // Only called from the prepared listener, so the player is non-null here.
        val videoWidthRaw = mediaPlayer!!.videoWidth.toFloat()
        val videoHeightRaw = mediaPlayer!!.videoHeight.toFloat()
        val videoSize = viewSize
        // Example: a 1080x1920 video in a 1080 view gives sx = 1 and sy = 0.5625.
        val sx = videoSize / videoWidthRaw
        val sy = videoSize / videoHeightRaw
        // Step 1: Let's say video is 1080*1920. the TextureView display area is 1080*1080
        transformMatrix.reset()
        // With the preScale below this maps the view-filling texture back to native size centred:
        // for 1080x1920, view y 0..1080 is scaled by 1.778 to 0..1920 and shifted by -420 to
        // -420..1500.
        transformMatrix.preTranslate((viewSize - videoWidthRaw) / 2, (viewSize - videoHeightRaw) / 2)
        transformMatrix.preScale(videoWidthRaw / videoSize, videoHeightRaw / videoSize);

        // Step 2: scale the video to fit inside the view
        val scale = min(sx, sy)
        //实现左右翻转
        transformMatrix.postScale(if (mirrored) -scale else scale, scale, viewSize / 2, viewSize / 2)
        texture_view.setTransform(transformMatrix)
        texture_view.postInvalidate()
    }

    /**
     * An unflipped preview counts as unchanged, so only the mirrored state starts an export.
     */
    override fun saveVideo() {
        if (!mirrored) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        showLoadingUncancelable("处理中...")

        val savePath = App.getInstance().savePath
        // Keeps the extension of the source file's name.
        val path = "$savePath/video_${FileUtils.generateFileName()}.${File(videoPath).extension}"

        val video = EpVideo(videoPath)
        video.rotation(0, true)

        // The same output path goes to both the output option and the listener.
        EpEditor.exec(video, EpEditor.OutputOption(path), createEditListener(path))
    }

    /**
     * Only a playing player records its position; otherwise savedPosition keeps its previous
     * value.
     */
    override fun onPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                savedPosition = mediaPlayer!!.currentPosition
                mediaPlayer?.pause()
            }
        }
        super.onPause()
    }

    /**
     * On first start the player is still null, so nothing happens here; playback then starts from
     * the prepared listener.
     */
    override fun onResume() {
        super.onResume()
        if (mediaPlayer != null) {
            if (!mediaPlayer!!.isPlaying) {
                mediaPlayer?.seekTo(savedPosition)
                mediaPlayer?.start()
            }
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        println("onSurfaceTextureUpdated")
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureSizeChanged")
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        println("onSurfaceTextureDestroyed")
        this.surface = null
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                // A playing player is stopped first; playing or paused, it is released.
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null
        }
        return true
    }

    /**
     * Runs again whenever the texture is recreated; the new player starts from 0, not
     * savedPosition.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureAvailable")
        this.surface = Surface(surface)
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(videoPath)
        mediaPlayer?.setSurface(this.surface)
        // The view is transformed before start, so the first frame already has the fitted,
        // mirrored layout.
        mediaPlayer?.setOnPreparedListener {
            fitVideoToView()
            if (!mediaPlayer!!.isPlaying) {
                mediaPlayer!!.start()
            }
        }
        // Restarts from the start on completion, so the preview loops.
        mediaPlayer?.setOnCompletionListener {
            mediaPlayer?.seekTo(0)
            mediaPlayer?.start()
        }

        // prepare() is synchronous and runs on the UI thread here; it throws IOException if the
        // file cannot be read.
        mediaPlayer?.prepare()
    }
}
