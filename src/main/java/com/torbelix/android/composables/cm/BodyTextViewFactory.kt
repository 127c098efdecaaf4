/*
 * Acts as a factory function: each call builds a new MaterialTextView showing the spanned body,
 * centered, in one color.
 */
package com.torbelix.android.composables.cm

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import androidx.annotation.ColorInt
import com.google.android.material.textview.MaterialTextView

internal class BodyTextViewFactory
constructor(
    private val spannedBody: SpannableStringBuilder,
    @ColorInt private val bodyColor: Int
) : (Context) -> MaterialTextView {

    override fun invoke(context: Context): MaterialTextView {
        return MaterialTextView(context).apply {
            text = spannedBody
            // TextView.setTextSize with a bare float takes scaled pixels, so 16f means 16 sp.
            textSize = 16f
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setTextColor(bodyColor)
        }
    }
}
