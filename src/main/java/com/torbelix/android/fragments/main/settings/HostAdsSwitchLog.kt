/*
 * Lazily builds the log text for a host ads switch change.
 */
package com.torbelix.android.fragments.main.settings

internal class HostAdsSwitchLog(
	private val isChecked: Boolean,
	private val fragment: SettingsFragment
) : Function0<String?> {

	/**
	 * Checked means removing the main domain from the local whitelist, and unchecked means adding
	 * it.
	 */
	override fun invoke(): String? =
		"${(if (isChecked) "removing from" else "adding to")} local whitelist: ${fragment.mainDomain}"
}
