package com.torbelix.android.jobs

import android.content.Context
import com.torbelix.android.utils.LocaleCenter

/** A locale-changed listener that refreshes the notification channels. */
class BrowserLocaleListener(
    val companion: BrowserNotification.Companion,
    val context: Context
) : LocaleCenter.Callback {

    /**
     * Channels are rebuilt so that they follow the new locale.
     */
    override fun onLocaleChanged() {
        ensureChannels(context)
    }
}
