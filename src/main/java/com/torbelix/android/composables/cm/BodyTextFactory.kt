/*
 * Makes a new MaterialTextView for each Context it is given, showing the spanned body centered and
 * in the given color.
 */
package com.torbelix.android.composables.cm

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View

import com.google.android.material.textview.MaterialTextView

class BodyTextFactory(
    private val spannedBody: SpannableStringBuilder,
    private val bodyColor: Int
) : (Context) -> MaterialTextView {
    override fun invoke(ctx: Context) = MaterialTextView(ctx).also {
        // Create an `MaterialTextView` and set the text.
        it.text = spannedBody
        // setTextSize(float) reads the value as scaled pixels, so 16f follows the user's font
        // scale.
        it.textSize = 16f
        it.textAlignment = View.TEXT_ALIGNMENT_CENTER
        it.setTextColor(bodyColor)
    }
}
