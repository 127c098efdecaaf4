package com.torbelix.android.logic.browser

import com.torbelix.android.R

/**
 * The connection status the browser's status bar shows (BrowserMimicHelper): its text, and the
 * colour resources of its background and text. NONE hides the bar.
 */
enum class ShownStatus(val textResource: Int, val backgroundResource: Int, val textColorResource: Int) {
    NONE(0, 0, 0),
    NO_NETWORK(R.string.status_no_network, R.color.status_bar_warning, R.color.status_bar_text),
    CONNECTING(R.string.status_connecting, R.color.status_bar_info, R.color.status_bar_text),
    LOCATIONDOWN(R.string.status_location_down, R.color.status_bar_warning, R.color.status_bar_text)
}
