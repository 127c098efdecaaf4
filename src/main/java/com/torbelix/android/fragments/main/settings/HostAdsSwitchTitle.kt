/*
 * Lazily builds a message naming the fragment's zoneModel, read only when invoked.
 */
package com.torbelix.android.fragments.main.settings

internal class HostAdsSwitchTitle(private val fragment: SettingsFragment) : Function0<String?> {

	override fun invoke(): String? = "whitelisted, reset and show adblock screen for ${fragment.zoneModel}"
}
