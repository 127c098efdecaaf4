/*
 * Builds a new centered MaterialTextView on each call, showing the given spanned text in the given
 * color.
 */
package com.torbelix.android.composables.cm

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import androidx.annotation.ColorInt
import com.google.android.material.textview.MaterialTextView

internal class CmPagePortraitBodyView(
    private val spannedBody: SpannableStringBuilder,
    @ColorInt private val bodyColor: Int,
) : (Context) -> MaterialTextView {
    override fun invoke(context: Context): MaterialTextView =
        MaterialTextView(context).apply {
            text = spannedBody
            // This setter takes the value in scaled pixels, so the text follows the user's font
            // scale.
            textSize = 16f
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setTextColor(bodyColor)
        }
}
