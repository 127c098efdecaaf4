/*
 * Lazy log text naming the location's city, printing null when location is null.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.vpn.Location

internal class LocationMessage(private val location: Location?) : () -> String {
    override fun invoke() = "location ${location?.city}"
}
