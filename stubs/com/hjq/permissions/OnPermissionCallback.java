// Stand-in for the XXPermissions library's result callback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** All the asked permissions are granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Some were refused: the refused ones. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
