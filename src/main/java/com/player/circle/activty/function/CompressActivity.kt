/*
 * Compresses one or more picked videos one after another by shrinking their frame size with
 * EpEditor, and puts both compression and playback behind a video ad. A click only records a
 * pendingAction, plus clickedPosition for playback, and shows the ad. adCloseCallBack then runs
 * the recorded action and clears both values. startCompress works on pathList[pathIndex] together
 * with videoPath, and each editor callback calls compressNext, which moves to the next item or
 * rewinds to the first. The compressing flag stays true while an encode runs and blocks back
 * navigation.
 */
package com.player.circle.activty.function

import android.Manifest
import android.content.Context
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.player.circle.App
import com.player.circle.R
import com.player.circle.activty.SimplePlayer
import com.player.circle.ad.AdActivity
import com.player.circle.adapter.YsAdapter
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.model.MediaModel
import com.quexin.pickmedialib.util.MediaUtils
import com.quexin.pickmedialib.util.permission.PermissionUtils
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import org.jetbrains.anko.startActivity
import java.io.File

class CompressActivity : AdActivity() {
    private var videoHeight: Int = 0
    private var pathIndex: Int = 0
    private var clickedPosition = -1  // -1 表示未点击列表项
    private var videoWidth: Int = 0
    private var pendingAction: Int = -1 // -1无操作, 0开始压缩, 1跳转播放
    private var videoSize = 0L
    private lateinit var videoPath: String
    private lateinit var pathList: ArrayList<MediaModel>
    private val adapter = YsAdapter()
    /**
     * This is the divisor for the size cut: each side loses 1/compressRatio of itself, so 9 keeps
     * about 89% and 4 keeps 75%.
     */
    private var compressRatio: Float = 9F
    private var compressing: Boolean = false

    override fun getLayoutId(): Int = com.dkaod.diyq.texiang.R.layout.activity_fun_compress

    override fun adCloseCallBack() {
        // Posting to the top bar queues the action on the UI thread; both flags are cleared after
        // it runs, so a later ad close with no pending click does nothing.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            when (pendingAction) {
                0 -> startCompress()
                // clickedPosition must still hold the tapped index here, because it is reset to -1
                // only after this branch runs.
                1 -> SimplePlayer.start(contextActivity, pathList[clickedPosition].name, pathList[clickedPosition].path)
            }
            pendingAction = -1
            clickedPosition = -1
        }
    }

    override fun initData() {
        val qmuiTopBarLayout = findViewById<QMUITopBarLayout>(R.id.topBar)
        qmuiTopBarLayout.setTitle("视频压缩")
        qmuiTopBarLayout.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        // The list arrives under the "path" key that start() uses; the cast fails if the extra is
        // absent, and pathList[0] below needs at least one item.
        pathList = intent.getParcelableArrayListExtra<MediaModel>("path") as ArrayList<MediaModel>
        videoPath = pathList[0]?.path ?: ""

        // 压缩选项设置
        setupCompressOptions()

        // 使用父类的广告加载方法
        loadAd(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
        // 压缩按钮
        findViewById<QMUIAlphaImageButton>(R.id.btn_compress).setOnClickListener {
            // Compression starts only after storage permission is granted; a denial leaves
            // pendingAction unchanged and shows no ad.
            PermissionUtils.request(currentActivity, "需要存储权限，用于图片，文件的获取和保存，实现功能",
                object : PermissionUtils.Callback {
                    override fun denied() {}

                    override fun granted() {
                        // 设置标志，表示要开始压缩
                        pendingAction = 0
                        showVideoAd()
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        // 视频列表初始化
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(contextActivity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        adapter.setList(pathList)
        adapter.setOnItemClickListener { adapter1, view, position ->
            // 设置标志，表示要播放视频，并保存点击位置
            pendingAction = 1
            // The position is stored for adCloseCallBack, since playback only happens after the ad
            // closes.
            clickedPosition = position
            showVideoAd()
        }
    }

    private fun setupCompressOptions() {
        findViewById<RadioGroup>(R.id.rg_compress).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                com.dkaod.diyq.texiang.R.id.rb_compress1 -> compressRatio = 9F
                com.dkaod.diyq.texiang.R.id.rb_compress2 -> compressRatio = 8F
                com.dkaod.diyq.texiang.R.id.rb_compress3 -> compressRatio = 6F
                com.dkaod.diyq.texiang.R.id.rb_compress4 -> compressRatio = 4F
            }
        }
    }

    /**
     * Dimensions come from pathList[pathIndex] while the source file comes from videoPath, so the
     * two must move together, as compressNext does.
     */
    private fun startCompress() {
        showLoading("正在压缩...")
        videoWidth = pathList[pathIndex].width
        videoHeight = pathList[pathIndex].height
        // The flag is set before the asynchronous exec, so the success handler can tell after
        // calling compressNext whether another item has started.
        compressing = true
        // The original size is kept so an output that is not smaller can be passed over.
        videoSize = FileUtils.getFileSize(File(videoPath))
        // The output keeps the source extension, so clip.mp4 becomes savePath/compress_<generated
        // name>.mp4.
        val targetPath =
            App.getInstance().savePath +
                    "/compress_" +
                    FileUtils.generateFileName() +
                    "." + File(videoPath).extension
        EpEditor.exec(
            EpVideo(videoPath), EpEditor.OutputOption(targetPath).apply {
                // Example with ratio 9 and a 1920x1080 source: 1920 - 213.33 = 1706.67, which
                // truncates to 1706, and 1080 - 120 = 960.
                setWidth((videoWidth - videoWidth / compressRatio).toInt())
                setHeight((videoHeight - videoHeight / compressRatio).toInt())
            },
            object : OnEditorListener {
                override fun onProgress(progress: Float) {
                    println("compress_progress: $progress")
                }

                override fun onSuccess() {
                    compressing = false
                    // Results can arrive off the main thread, so the dialog, file check and toast
                    // run through runOnUiThread.
                    runOnUiThread {
                        dismissLoadingDialog()
                        val newSize = FileUtils.getFileSize(File(targetPath))
                        //校验是否压缩后变大, 变大则弃用
                        if (newSize >= videoSize)  compressNext()
                        else {
                            MediaUtils.refreshGallery(this@CompressActivity, targetPath)
                            // compressNext may start the next encode and set compressing back to
                            // true, which keeps the activity open below.
                            compressNext()
                            Toast.makeText(this@CompressActivity, "压缩完成", Toast.LENGTH_SHORT).show()
                            // The activity closes after a smaller result once no next item is
                            // being compressed.
                            if (!compressing) finish()
                        }

                    }
                }

                override fun onFailure() {
                    compressing = false
                    // The target path of the failed run is deleted before moving on, so the next
                    // item still gets processed.
                    FileUtils.deleteFile(targetPath)
                    runOnUiThread {
                        dismissLoadingDialog()
                        Toast.makeText(
                            this@CompressActivity,
                            "压缩失败了，第${pathIndex + 1}个可能是视频格式不支持或已处理过！",
                            Toast.LENGTH_SHORT
                        ).show()
                        compressNext()
                    }
                }
            })
    }

    /**
     * With three items, after the third pathIndex becomes 3, fails the bound check, and is reset
     * to 0 with videoPath on the first item, so the next press starts over.
     */
    fun compressNext() {
        pathIndex++
        if (pathIndex < pathList.size) {
            videoPath = pathList[pathIndex].path
            startCompress()
        } else {
            pathIndex = 0
            videoPath = pathList[0].path
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun doOnBackPressed() {
        // Leaving is refused while an encode runs, which keeps the callbacks tied to a live
        // activity.
        if (compressing) {
            Toast.makeText(this, "后台压缩中，请稍后...", Toast.LENGTH_SHORT).show()
        } else {
            super.doOnBackPressed()
        }
    }

    companion object CompressCompanion {
        fun start(context: Context, path: ArrayList<MediaModel>) {
            // The list goes under the "path" key that initData reads.
            context.startActivity<CompressActivity>("path" to path)
        }
    }
}
