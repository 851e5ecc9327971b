/*
 * Base screen that fixes the setup order in onCreate: status bar style, a slide-in animation, the
 * initBeforeView hook, the layout from getLayoutId, ButterKnife binding, then initData. It keeps
 * one tip dialog, which a timer closes one second after it appears, and one loading dialog, which
 * stays until dismissLoadingDialog is called. On destroy it unregisters from EventBus if
 * registered and cancels both dialogs. A result with request code 1025 goes to the
 * onSystemPermissionBack hook.
 */
package com.player.circle.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.dkaod.diyq.texiang.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both fields point at this activity once onCreate runs and are null before then.
     */
    protected BaseActivity contextActivity, currentActivity;

    protected Context baseContext;

    // tipDialog
    private QMUITipDialog tipDialog;
    // loadingDialog
    private QMUITipDialog loadingDialog;

    /**
     * 关闭tipDialog
     */
    private void dismissTipDialog() {
        // Checks isShowing because the timed close can run after the dialog has already been
        // closed another way.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 关闭loadingDialog
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * setContentView之前执行的方法
     */
    protected void initBeforeView() {
    }

    /**
     * 提示弹框，1秒后关闭
     */
    protected void showSuccessTip(View view, String msg) {
        // The view only supplies the queue for the delayed close; the dialog is built on this
        // activity.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(this::dismissTipDialog, 1000);
    }

    /**
     * 加载弹框
     */
    protected void showLoading(String msg) {
        // The earlier loading dialog reference is dropped without being dismissed, so
        // dismissLoadingDialog afterwards reaches only the newest one.
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * 加载弹框
     */
    protected void showLoadingUncancelable(String msg) {
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        // create(false) makes the dialog non-cancelable, so it stays up until dismissLoadingDialog
        // or onDestroy closes it.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    /**
     * 提示弹框，1秒后关闭
     */
    protected void showErrorTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(this::dismissTipDialog, 1000);
    }

    public void showToast(String text) {
        // Uses contextActivity, so call this only after onCreate has set it.
        Toast.makeText(contextActivity, text, Toast.LENGTH_LONG).show();
    }

    /**
     * window是否是全屏
     */
    protected boolean isFullScreen() {
        // The default false sends onCreate down the light status bar path.
        return false;
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * 整个界面的布局ID
     */
    protected abstract int getLayoutId();

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统权限设置页返回
        if (requestCode == 1025) {
            // Subclasses override onSystemPermissionBack to react; other request codes go only to
            // super.
            onSystemPermissionBack();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window mode is chosen before setContentView. Subclasses return true from
        // isFullScreen to take the translucent path.
        if (isFullScreen()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        baseContext = this;
        contextActivity = this;
        currentActivity = this;

        // Plays the push-left enter transition; finish plays the back pair.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        initBeforeView();

        setContentView(getLayoutId());

        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout just set.
        ButterKnife.bind(this);

        // initData runs last, once the views are bound and the context fields are set.
        initData();
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected void onDestroy() {
        // Unregisters only when registered, so subclasses that never used EventBus pass straight
        // through.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancels and clears both dialogs so neither outlives the activity.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
