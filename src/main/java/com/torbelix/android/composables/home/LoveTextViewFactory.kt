package com.torbelix.android.composables.home

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Builds the TextView of the Love Tenta card's body: the content text (HTML) in the given ARGB colour.
 */
internal class LoveTextViewFactory(
    private val contentText: String,
    private val contentColor: Long
) : (Context) -> View {
    override fun invoke(context: Context): View =
        TextView(context).apply {
            text = HtmlCompat.fromHtml(contentText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            setTextColor(contentColor.toInt())
        }
}
