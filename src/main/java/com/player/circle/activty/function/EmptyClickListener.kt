/*
 * A shared click listener whose onClick does nothing for any view.
 */
package com.player.circle.activty.function

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
