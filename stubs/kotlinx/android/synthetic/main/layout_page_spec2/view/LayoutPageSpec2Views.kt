// Stand-in for the Kotlin Android Extensions synthetic view properties of layout_page_spec2
// (kotlinx.android.synthetic, removed from Kotlin): each property looks its view up by id.
package kotlinx.android.synthetic.main.layout_page_spec2.view

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.pritario.widgets.R
import com.pritario.widgets.StepProgressBar

val View.action_bar_title_tv: TextView get() = findViewById(R.id.action_bar_title_tv)
val View.circle_iv: ImageView get() = findViewById(R.id.circle_iv)
val View.modal_close_btn: ImageButton get() = findViewById(R.id.modal_close_btn)
val View.primary_btn: Button get() = findViewById(R.id.primary_btn)
val View.progress_bar: StepProgressBar get() = findViewById(R.id.progress_bar)
val View.secondary_btn: Button get() = findViewById(R.id.secondary_btn)
val View.sub_title_2_tv: TextView get() = findViewById(R.id.sub_title_2_tv)
val View.sub_title_tv: TextView get() = findViewById(R.id.sub_title_tv)
val View.title_tv: TextView get() = findViewById(R.id.title_tv)
