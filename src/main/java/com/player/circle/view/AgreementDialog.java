/*
 * Asks once for consent to the terms and remembers it as the agreed flag in the private
 * preferences file agreement. The caller learns the outcome only through the callback.
 */
package com.player.circle.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首次启动的用户协议与隐私政策弹框。同意后记住选择，以后不再弹出。
 */
public class AgreementDialog {

    private static final String PREFS = "agreement";
    private static final String KEY_AGREED = "agreed";

    public interface AgreementCallback {
        void onAgree();

        void onRefuse();
    }

    /**
     * Shows the dialog and returns true, or returns false without a dialog once the user agreed.
     */
    public static boolean showAgreementIfNeeded(Activity activity, AgreementCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // An absent flag counts as not agreed, so a fresh install always asks.
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("欢迎使用！请您仔细阅读《用户协议》和《隐私政策》，同意后开始使用我们的服务。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Saved before onAgree runs, so a check made from the callback already sees
                    // consent; refusing saves nothing and the next call asks again.
                    prefs.edit().putBoolean(KEY_AGREED, true).apply();
                    callback.onAgree();
                })
                .setNegativeButton("不同意", (dialog, which) -> callback.onRefuse())
                .show();
        return true;
    }
}
