// Stand-in for the Kotlin Android Extensions views of layout activity_fun_mirror (kotlinx.android.synthetic.main.activity_fun_mirror).
package kotlinx.android.synthetic.main.activity_fun_mirror

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import com.dkaod.diyq.texiang.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.texture_view: TextureView get() = findViewById(R.id.texture_view)
val Activity.ib_mirror: ImageView get() = findViewById(R.id.ib_mirror)
