/*
 * Holds the build's feature switches, identifiers and default setting values in one object,
 * together with arrays that list the search engines, DNS types, statistics and notification
 * channels offered. The const values are fixed at compile time, while the arrays and the filtered
 * list are built when the object is first used.
 */
package com.torbelix.android.repo.main

import com.torbelix.android.dns.DnsType
import com.torbelix.android.jobs.BrowserNotification
import com.torbelix.android.privacystatistics.StatType
import com.torbelix.android.repo.main.models.SearchEngine

object SecurityPresetDefaults {

    const val APP_NAME = "Example App"
    const val PASSWORD_MANAGER_AVAILABLE = true
    const val REMOTE_DEBUGGING_AVAILABLE = false
    const val UPSELL_V6_PAGES = 3
    const val GOOGLE_SUGGESTIONS_CLIENT = "example"
    const val GOOGLE_SEARCH_CLIENT_ATTR = ""
    const val SEARCH_SUGGESTIONS_AVAILABLE = true

    const val CUSTOM_MODE_AVAILABLE = false
    const val ENCRYPTED_CACHE_AVAILABLE = false
    const val RESET_AVAILABLE = false
    const val NOTIFICATIONS_AVAILABLE = true
    const val ICONS_AVAILABLE = false
    const val DNT_AVAILABLE = true
    const val PIN_LOCK_AVAILABLE = true
    const val UPGRADE_AVAILABLE = false
    const val Y_CAMPAIGN_ID = "21001"


    const val DEFAULT_DELETETABS_ON = false
    const val DEFAULT_NOTRACK_ON = false

    /* General Settings */
    val AVAILABLE_SEARCH_ENGINES = arrayOf(
            SearchEngine.GOOGLE,
            SearchEngine.BING,
            SearchEngine.YAHOO,
            SearchEngine.DUCKDUCKGO,
            SearchEngine.STARTPAGE
    )
    val DEFAULT_SEARCHENGINE = SearchEngine.GOOGLE
    const val DEFAULT_SEARCHENGINE_ID = 1L
    /**
     * A single-entry array, so Cloudflare is the only DNS type offered as a choice.
     */
    val AVAILABLE_DNSES = arrayOf(DnsType.CLOUDFLARE_DNS)
    /**
     * Filtered once when the object starts up, so only the StatType entries whose available flag
     * is true are kept, in enum declaration order.
     */
    val AVAILABLE_STATS: List<StatType> = StatType.values().filter { it.available }
    const val DEFAULT_DNS_ID = 6L

    /* Protection Settings */
    const val DEFAULT_ADBLOCK_PROFILE = 2
    const val DEFAULT_ENABLED_ADBLOCK_PROFILE = 2
    const val DEFAULT_VPN_ON = false

    /**
     * Only these four channels are listed, in this order; any other BrowserNotification entry is
     * left out.
     */
    val availableNotificationChannels: Array<BrowserNotification> = arrayOf(
            BrowserNotification.ATTENDANT,
            BrowserNotification.PROMO,
            BrowserNotification.VAULT,
            BrowserNotification.FCM_MESSAGES
    )
}
