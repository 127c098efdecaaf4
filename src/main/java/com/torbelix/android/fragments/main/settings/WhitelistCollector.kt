package com.torbelix.android.fragments.main.settings

import kotlinx.coroutines.flow.FlowCollector

/**
 * On each emission, re-reads the global and local whitelist state for the
 * fragment's url and pushes it to the settings view model.
 */
class WhitelistCollector(private val fragment: SettingsFragment) : FlowCollector<Boolean> {

	/**
	 * The emitted value is ignored. Each emission only triggers a fresh read of both flags.
	 */
	override suspend fun emit(value: Boolean) {
		fragment.globalWhitelisted = fragment.whitelistVM.isGlobalWhitelisted(fragment.url)
		fragment.pendingFlag = fragment.whitelistVM.isLocalWhitelisted(fragment.url)

		// Both lookups finish first, so the view model receives them together in one update.
		fragment.settingsViewModel.update(fragment.globalWhitelisted, fragment.pendingFlag)
	}
}
