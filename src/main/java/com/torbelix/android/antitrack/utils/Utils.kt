/*
 * Derives a root domain from a URL's hostname by dropping leading labels one at a time until what
 * remains is a name plus a short suffix. Each candidate suffix is recorded, and the last one
 * recorded is returned.
 */
package com.torbelix.android.antitrack.utils

import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils

object Utils {
    fun getHostname(url: String): String = TentaUtils.getHost(url)

    fun getRootDomain(url: String): String {
        val hostname = getHostname(url)
        var root = hostname
        // strip leading labels while the remainder is longer than a two-part suffix like "co.uk" or "com.au"
        var subs: List<String> = emptyList()
        var pos = 0
        val elements: MutableList<String?> = ArrayList()
        do {
            root = hostname.substring(pos)
            elements.add(root)
            pos = hostname.indexOf('.', pos) + 1
            if (pos > 0) {
                subs = hostname.substring(pos).split('.')
            }
        } while (pos > 0 && subs.size > 1 && (subs.size > 2 || (subs[0].length != 2 && subs[0] != "com") || subs[1].length != 2))
        // The list always holds at least the full hostname.
        root = elements.lastOrNull() ?: root
        Logger.RX.trace { "AT found root $root for url $url" }
        return root ?: ""
    }
}
