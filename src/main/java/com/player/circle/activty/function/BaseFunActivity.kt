package com.player.circle.activty.function

import android.widget.VideoView
import com.dkaod.diyq.texiang.R
import com.player.circle.ad.AdActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.util.MediaUtils
import VideoHandle.OnEditorListener
import java.io.File

/**
 * Base of the video tool screens: the picked video(s) from the intent, a top bar whose 保存 action
 * calls saveVideo, and the listener that ends an edit run.
 */
abstract class BaseFunActivity : AdActivity() {

    val videoPath: String
        get() = intent.getStringExtra("videoPath") ?: ""

    val videoPaths: List<String>
        get() = intent.getStringArrayListExtra("videoPaths") ?: emptyList()

    fun initTopBar(topBar: QMUITopBarLayout, title: String) {
        topBar.setTitle(title)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("保存", R.id.topbar_save).setOnClickListener { saveVideo() }
    }

    /** Every input must be a readable file; otherwise the screen says so and closes. */
    fun checkVideoPath(): Boolean {
        val paths = if (intent.hasExtra("videoPaths")) videoPaths else listOf(videoPath)
        if (paths.isNotEmpty() && paths.all { File(it).canRead() }) return true
        showToast("视频文件不存在或无法读取")
        finish()
        return false
    }

    open fun saveVideo() {}

    fun initVideoView(videoView: VideoView, path: String) {
        videoView.setVideoPath(path)
    }

    fun createEditListener(targetPath: String): OnEditorListener = object : OnEditorListener {
        override fun onSuccess() {
            runOnUiThread {
                dismissLoadingDialog()
                MediaUtils.refreshGallery(this@BaseFunActivity, targetPath)
                showToast("保存成功")
                finish()
            }
        }

        override fun onFailure() {
            runOnUiThread {
                dismissLoadingDialog()
                FileUtils.deleteFile(targetPath)
                showToast("保存失败，可能格式不支持！")
            }
        }

        override fun onProgress(progress: Float) {
            println("progress: $progress")
        }
    }
}
