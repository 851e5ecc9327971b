// Stand-in for Kotlin Android Extensions' synthetic view accessors of layout activity_fun_filter.
package kotlinx.android.synthetic.main.activity_fun_filter

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dkaod.diyq.texiang.R
import com.marvhong.videoeffect.GlVideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each access calls findViewById again, while the plugin caches found views per activity.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
val Activity.video_view: GlVideoView get() = findViewById(R.id.video_view)
val Activity.recycler_filter: RecyclerView get() = findViewById(R.id.recycler_filter)
