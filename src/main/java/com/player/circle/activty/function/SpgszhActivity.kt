/*
 * Converts the videos passed in the intent under "paths" to a container format picked from a popup
 * list, writing each result into the app's save folder. initData reads the list, shows the count
 * and builds the format popup, and tapping start calls showVideoAd. Conversion starts in
 * adCloseCallBack: it requests storage permission, and once granted it resets selectedIndex and
 * runs convertVideos on a background coroutine. Each conversion reports through its own callback,
 * which dismisses the loading dialog, shows a toast and refreshes the gallery for its output. The
 * text shown in qib_gs is used as the output file extension.
 */
package com.player.circle.activty.function

import android.Manifest
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.utils.FFmpegUtils
import com.dkaod.diyq.texiang.R
import com.player.circle.App
import com.player.circle.ad.AdActivity
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.util.MediaUtils
import com.quexin.pickmedialib.model.MediaModel

import com.hjq.permissions.XXPermissions
import com.hjq.permissions.OnPermissionCallback

import java.util.Collections

import kotlinx.android.synthetic.main.activity_spgszh.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class SpgszhActivity : AdActivity() {
    /**
     * Listed in popup order; a clicked entry is copied into qib_gs and becomes the output
     * extension.
     */
    val formats = arrayOf("MP4", "M4V", "MOV", "MKV", "MPEG", "AVI", "FLV")
    private var popupWindow: QMUIPopup? = null
    /**
     * Cursor for the conversion loop; reset to 0 before each run and advanced once per video.
     */
    private var selectedIndex = 0
    var videoList = ArrayList<MediaModel>()

    init {
        FileUtils.generateFileName()
    }

    companion object Launcher {
        /**
         * The list travels as the "paths" extra, and initData reads it back with
         * getParcelableArrayListExtra.
         */
        fun launch(context: Context?, data: List<MediaModel>) {
            context?.startActivity<SpgszhActivity>("paths" to data)
        }
    }

    override fun getLayoutId() = R.layout.activity_spgszh


    override fun initData() {

        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        topBar.setTitle("格式转换")
        // Throws if the extra is missing, since a null result cannot be cast to the non-null
        // ArrayList type.
        videoList = intent.getParcelableArrayListExtra<MediaModel>("paths") as ArrayList<MediaModel>
        setupPopup()
        qib_audionum.setText("已选择${videoList.size}个视频")
        loadAd(bannerView, bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {

            // post delays the permission request until the top bar's message queue runs, after
            // this callback returns.
            XXPermissions.with(this)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    // On denial nothing is converted and no dialog is shown.
                    override fun onDenied(
                        permissions: List<String>,
                        never: Boolean
                    ) {
                    }

                    override fun onGranted(
                        permissions: List<String>,
                        allGranted: Boolean
                    ) {
                        // The dialog appears only when every permission was granted, but the
                        // conversion below runs on any grant.
                        if (allGranted) {
                            showLoading("转码中")
                        }
                        // Every selected video is converted in turn, from the first.
                        selectedIndex = 0
                        convertVideos()
                    }
                })
        }
    }


    /**
     * A null message gives an empty toast. Each video gets its own callback, so the first
     * completion or error closes the dialog.
     */
    private fun createCallback(message: String?, path: String): CommonCallBack {
        return object : CommonCallBack() {
            override fun onComplete() {
                // Posting to the UI thread lets the dialog and toast work whatever thread the
                // callback arrives on.
                runOnUiThread {
                    dismissLoadingDialog()
                    showToast(message ?: "")
                    // Refreshing the gallery makes the new file show up in media apps.
                    MediaUtils.refreshGallery(this@SpgszhActivity, path)
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                runOnUiThread {
                    dismissLoadingDialog()
                    showToast("转码失败，可能格式不支持！")
                }
            }
        }
    }

    /**
     * GlobalScope ties the loop to no lifecycle, so it keeps going after the activity finishes,
     * and qib_gs.text is read off the main thread once per video.
     */
    private fun convertVideos() {
        GlobalScope.launch {
            while (selectedIndex < videoList.size) {
                // Each output gets its own name, so no conversion replaces an earlier one.
                val targetPath = "${App.getInstance().savePath}/转换_${FileUtils.generateFileName()}.${qib_gs.text}"
                FFmpegCommand.runCmd(
                    FFmpegUtils.transformVideo(videoList[selectedIndex].path, targetPath),
                    createCallback("视频转码完成", targetPath)
                )
                Log.d("Tag", "targetPath=$targetPath")
                // The loop ends when the index reaches the list size; with an empty list no
                // callback ever fires.
                selectedIndex++
            }
        }


    }

    private fun setupPopup() {
        // The count label answers taps with no action.
        qib_audionum.setOnClickListener(EmptyClickListener)

        qib_start.setOnClickListener {
            showVideoAd()
        }

        qib_gs.setOnClickListener {
            popupWindow?.show(qib_gs)
        }

        val data: MutableList<String> = ArrayList()
        Collections.addAll(data, *formats)
        val adapter = ArrayAdapter(
            currentActivity,
            R.layout.simple_list_item, data
        )
        // position indexes formats directly because the adapter holds the same entries in the same
        // order.
        val onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                qib_gs.text = formats[position]
                popupWindow?.dismiss()
            }
        // The popup is 97dp by 300dp, and the trailing show() opens it once as soon as setup runs.
        popupWindow = QMUIPopups.listPopup(
            currentActivity,
            QMUIDisplayHelper.dp2px(currentActivity, 97),
            QMUIDisplayHelper.dp2px(currentActivity, 300),
            adapter,
            onItemClickListener
        )
            .animStyle(3)
            .preferredDirection(0)
            .shadow(true)
            .offsetYIfTop(QMUIDisplayHelper.dp2px(currentActivity, 15))
            .skinManager(QMUISkinManager.defaultInstance(currentActivity))
            .onDismiss(EmptyDismissListener)
            .show(qib_gs)
    }

}
