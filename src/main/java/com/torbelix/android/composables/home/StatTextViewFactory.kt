/*
 * Factory that builds a MaterialTextView showing one statistic; the view is created with the
 * supplied context, while its text is resolved with the stored localContext.
 */
package com.torbelix.android.composables.home

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import com.google.android.material.textview.MaterialTextView
import com.torbelix.android.privacystatistics.StatData

internal class StatTextViewFactory(
    private val statData: StatData,
    private val localContext: Context,
    @ColorInt private val dataColor: Int
) : (Context) -> MaterialTextView {

    override operator fun invoke(context: Context) = MaterialTextView(context).apply {
        text = statData.dataString(localContext)
        setTextColor(dataColor)
        // The textSize setter takes scaled pixels, so 24f means 24sp.
        textSize = 24f
        textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    }
}
