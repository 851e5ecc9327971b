// Stand-in for the Kotlin Android Extensions views of layout activity_fun_joiner (kotlinx.android.synthetic.main.activity_fun_joiner).
package kotlinx.android.synthetic.main.activity_fun_joiner

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.dkaod.diyq.texiang.R
import com.jaygoo.widget.RangeSeekBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Every property here looks its view up again on each access; the Kotlin Android Extensions plugin
 * keeps found views in a per-activity cache instead.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById(R.id.topbar)
val Activity.ad_container: FrameLayout get() = findViewById(R.id.ad_container)
val Activity.interstitial_ad_container: FrameLayout get() = findViewById(R.id.interstitial_ad_container)
val Activity.video_view1: VideoView get() = findViewById(R.id.video_view1)
val Activity.video_view2: VideoView get() = findViewById(R.id.video_view2)
val Activity.sb_range_time1: RangeSeekBar get() = findViewById(R.id.sb_range_time1)
val Activity.sb_range_time2: RangeSeekBar get() = findViewById(R.id.sb_range_time2)
val Activity.tv_video_cutter_time1: TextView get() = findViewById(R.id.tv_video_cutter_time1)
val Activity.tv_video_cutter_time2: TextView get() = findViewById(R.id.tv_video_cutter_time2)
val Activity.ib_play1: View get() = findViewById(R.id.ib_play1)
val Activity.ib_play2: View get() = findViewById(R.id.ib_play2)
