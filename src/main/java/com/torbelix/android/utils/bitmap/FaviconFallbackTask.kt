/*
 * Runnable that, when run, hands its stored URL, domain, image view, flag and size array to
 * FaviconUtils.loadFallback.
 */
package com.torbelix.android.utils.bitmap

import androidx.appcompat.widget.AppCompatImageView

class FaviconFallbackTask(
    private val pageUrl: String?,
    private val domain: String?,
    private val iconView: AppCompatImageView,
    private val fallbackEnabled: Boolean,
    private val sizes: IntArray
) : Runnable {

    override fun run() {
        FaviconUtils.loadFallback(pageUrl, domain, iconView, fallbackEnabled, *sizes)
    }
}
