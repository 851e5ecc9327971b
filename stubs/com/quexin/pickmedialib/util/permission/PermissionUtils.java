// Stand-in for the pickmedialib library's permission helper (com.quexin.pickmedialib.util.permission.PermissionUtils).
package com.quexin.pickmedialib.util.permission;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * granted() at once when every permission is held; else the rationale is shown first, and
     * 确定 asks the host (granted() or denied() by its answer), 取消 gives denied().
     */
    public static void request(Activity activity, String rationale, Callback callback, String... permissions) {
        XXPermissions request = XXPermissions.with(activity);
        boolean held = true;
        for (String permission : permissions) {
            request.permission(permission);
            held &= XXPermissions.isGranted(activity, permission);
        }
        if (held) {
            callback.granted();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(rationale)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> callback.denied())
                .setPositiveButton("确定", (dialog, which) -> request.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        callback.granted();
                    }

                    @Override
                    public void onDenied(List<String> refused, boolean never) {
                        callback.denied();
                    }
                }))
                .show();
    }

    public interface Callback {
        void denied();

        void granted();
    }
}
