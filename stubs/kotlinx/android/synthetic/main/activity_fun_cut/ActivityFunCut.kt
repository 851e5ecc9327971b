// Stand-in for the Kotlin Android Extensions views of layout activity_fun_cut (kotlinx.android.synthetic.main.activity_fun_cut).
package kotlinx.android.synthetic.main.activity_fun_cut

import android.app.Activity
import android.widget.TextView
import android.widget.VideoView
import com.dkaod.diyq.texiang.R
import com.jaygoo.widget.RangeSeekBar

val Activity.video_view: VideoView get() = findViewById(R.id.video_view)
val Activity.sb_range_time: RangeSeekBar get() = findViewById(R.id.sb_range_time)
val Activity.tv_video_cutter_time: TextView get() = findViewById(R.id.tv_video_cutter_time)
