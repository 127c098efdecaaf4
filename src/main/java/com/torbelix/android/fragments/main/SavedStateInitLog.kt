/*
 * Builds a log line from the saved state's current setup plus two values read from its global
 * props. The last active zone id falls back to -1 and the current tab id falls back to 0 when
 * missing.
 */
package com.torbelix.android.fragments.main

class SavedStateInitLog(
    private val state: MainFragment.MainSavedState
): () -> String? {
    override fun invoke() = "Saved state initialized with ${state.currentSetup.let { setup -> 
        val lastZoneId = state.globalProps.getLong("zone.last.active", 
                                                   -1L)
        val currentTabId = state.globalProps.getLong("Key.CurrentTab.id", 
                                                     0L)
        "$setup -- $lastZoneId | $currentTabId"
    }}"
}
