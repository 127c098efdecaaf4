/*
 * Guards calls into the Gotenta domain helpers: null or blank input returns null without calling
 * them, and any exception they throw also becomes null.
 */
package com.torbelix.android.utils

import gotenta.Gotenta

/**
 * Wrapper utilities for [Gotenta] binding.
 */
object DomainUtils {

    /**
     * @see Gotenta.getMainDomain
     */
    fun getMainDomain(url: String?): String? = if (url.isNullOrBlank()) null else try {
        Gotenta.getMainDomain(url)
    } catch (e: Exception) {
        null
    }

    /**
     * @see Gotenta.getMainDomainFromHost
     */
    fun getMainDomainFromHost(host: String?): String? = if (host.isNullOrBlank()) null else try {
        Gotenta.getMainDomainFromHost(host)
    } catch (e: Exception) {
        null
    }
}
