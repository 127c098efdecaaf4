/*
 * Holds the raw input alongside its optional URL and Uri forms and sorts the input into a
 * UrlComboType. The type is recomputed on every read of `type`, and toString includes it.
 */
package com.torbelix.android.utils

import android.net.Uri
import android.webkit.URLUtil
import org.apache.commons.lang3.StringUtils
import java.net.URL

/**
 * Combination of Uri and URL beans, which is equivalent to String input
 */
@Suppress("MemberVisibilityCanBePrivate")
class UrlCombo(val input: String?, val url: URL?, val uri: Uri?) {

    companion object {
        const val ABOUT_BLANK = "about:blank"
        const val ABOUT_BLANK_HTTP = "http://"
        const val ABOUT_BLANK_HTTPS = "https://"
    }

    enum class UrlComboType {
        URL, EMPTY, SEARCH_TERM, INTENT, OTHER
    }

    val type : UrlComboType get() {
        if (StringUtils.isBlank(input)) {
            return UrlComboType.EMPTY
        }
        if (StringUtils.equalsAny(input, ABOUT_BLANK, ABOUT_BLANK_HTTP, ABOUT_BLANK_HTTPS)) {
            return UrlComboType.EMPTY
        }
        if (this.url != null) {
            return UrlComboType.URL
        }
        uri?.run {
            if (StringUtils.equals(uri.scheme, "about")) {
                return UrlComboType.EMPTY
            }
            if (StringUtils.startsWith(uri.toString(), "${uri.scheme}://")) {
                return if (URLUtil.isNetworkUrl(uri.toString())) UrlComboType.SEARCH_TERM else UrlComboType.INTENT
            }
            if (StringUtils.equals(uri.toString(), "${uri.scheme}:")) {
                return UrlComboType.SEARCH_TERM
            }
            return UrlComboType.OTHER
        }
        return UrlComboType.SEARCH_TERM
    }

    override fun toString(): String {
        return "UrlCombo $type [$input]"
    }

}
