/*
 * A shared popup dismiss listener that takes no action on dismissal.
 */
package com.player.circle.activty.function

import android.widget.PopupWindow

internal object EmptyDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}
