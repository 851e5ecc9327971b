// Stand-in for the Kotlin Android Extensions views of layout activity_spgszh (kotlinx.android.synthetic.main.activity_spgszh).
package kotlinx.android.synthetic.main.activity_spgszh

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dkaod.diyq.texiang.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each getter repeats findViewById, unlike the plugin's cached lookup.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
val Activity.bannerView2: FrameLayout get() = findViewById(R.id.bannerView2)
val Activity.qib_audionum: TextView get() = findViewById(R.id.qib_audionum)
val Activity.qib_start: View get() = findViewById(R.id.qib_start)
val Activity.qib_gs: TextView get() = findViewById(R.id.qib_gs)
