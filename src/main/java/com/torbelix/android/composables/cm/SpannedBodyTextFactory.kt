/*
 * Builds a new MaterialTextView on each call that shows spannedBody with its spans, at 16 sp,
 * centered, in bodyTextColor.
 */
package com.torbelix.android.composables.cm

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View

import com.google.android.material.textview.MaterialTextView

internal class SpannedBodyTextFactory(
    private val spannedBody: SpannableStringBuilder,
    private val bodyTextColor: Int,
) : (Context) -> MaterialTextView {
    override fun invoke(context: Context): MaterialTextView {
        return MaterialTextView(context).apply {
            text = spannedBody
            // TextView reads this float in scaled pixels, so the size follows the user's font
            // scale.
            textSize = 16.0f
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setTextColor(bodyTextColor)
        }
    }
}
