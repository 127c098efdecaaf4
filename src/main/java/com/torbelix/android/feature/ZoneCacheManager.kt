/*
 * Deprecated free feature that is unavailable and declares a preference key for the cache of each
 * zone.
 */
package com.torbelix.android.feature

import com.torbelix.android.data.DataManager

@Deprecated(message = "Removed encrypted cache from all browser brands. TNT-6996")
object ZoneCacheManager : BrowserFeature {
    override val available: Boolean = false

    @DataManager.Pref(back = 0, type = 2)
    val ZONE_USE_CACHE = "zone.%1\$d.use_cache"
    override val paidFeature: Boolean = false
}
