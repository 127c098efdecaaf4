package com.torbelix.android.utils

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView

object UIUtils {

    /**
     * Makes the links ([URLSpan]s) of the view's text clickable, each one reporting its click to the
     * handler instead of opening the URL.
     */
    @JvmStatic
    fun linkify(textView: TextView, handler: LinkSpan.LinkSpanHandler?) {
        val text = SpannableString(textView.text)
        for (urlSpan in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(urlSpan)
            val end = text.getSpanEnd(urlSpan)
            val flags = text.getSpanFlags(urlSpan)
            text.removeSpan(urlSpan)
            text.setSpan(LinkSpan(urlSpan, handler), start, end, flags)
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
