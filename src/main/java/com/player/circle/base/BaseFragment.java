/*
 * Base fragment that inflates getLayoutId, binds ButterKnife to that view and calls initView each
 * time the view is created. initData runs only on the first onViewCreated. Request code 1025 goes
 * to onSystemPermissionBack, and on destroy the fragment unregisters from EventBus if it is
 * registered.
 */
package com.player.circle.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * fragment基类
 */
public abstract class BaseFragment extends QMUIFragment {

    protected FragmentActivity activity;

    /**
     * Cleared after the first initData, so a recreated view does not load data again.
     */
    private boolean firstLoad = true;
    // tipDialog
    private QMUITipDialog tipDialog;
    // loadingDialog
    private QMUITipDialog loadingDialog;

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected View onCreateView() {
        activity = getActivity();
        getContext();
        // The layout is inflated with no parent, so the root element's layout_ attributes are not
        // applied here.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    protected abstract int getLayoutId();

    @Override
    protected void onViewCreated(@NonNull View rootView) {
        super.onViewCreated(rootView);
        if (firstLoad) {
            initData();
            firstLoad = false;
        }
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统权限设置页返回
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        // Guarded so subclasses that never registered skip the unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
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
