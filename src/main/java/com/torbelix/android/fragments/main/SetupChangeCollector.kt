/*
 * Reacts to setup-change signals by keeping the fragment's ad-block agent in line with the
 * manager's current profile ordinal, then either reloading now or recording on the fragment that a
 * reload is owed.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.adblock.AdBlockProfile

import kotlinx.coroutines.flow.FlowCollector

internal class SetupChangeCollector(private val fragment: BrowserFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // With no active zone, only the agent is rebuilt, and only if the last active zone is
        // found; the emitted value is ignored.
        if (fragment.zone == null) {
            try {
                // -1 is the default when no zone id is stored, and any exception in this block is
                // swallowed.
                val id = fragment.globalPropsViewModel.getLong("zone.last.active", -1L)!!
                val zone = fragment.zoneViewModel.getZone(id)
                if (zone != null) {
                    fragment.adBlockAgent = fragment.adBlockManager.forProfile(
                        AdBlockProfile.forOrdinal(
                            fragment.adBlockManager.state.profileOrdinal
                        )
                    )
                }
            } catch (e: Exception) {
                // the setup check is best effort until a zone is active
            }
            return
        }
        val newProfile =
            AdBlockProfile.forOrdinal(fragment.adBlockManager.state.profileOrdinal)
        // A false value changes nothing.
        if (value) {
            // A null agent also counts as changed, since null never equals a profile.
            val profileChanged = fragment.adBlockAgent?.profile != newProfile
            if (profileChanged) fragment.adBlockAgent = fragment.adBlockManager.forProfile(newProfile)
            // Reload at once when resumed; otherwise only store whether a reload is owed.
            if (fragment.isResumed) {
                fragment.reloadForSetupChange()
            } else {
                // defer the reload until the fragment is resumed
                val reloadRequired = try {
                    // No web view means nothing to reload, and a new profile always needs one;
                    // otherwise reload only when the two whitelist checks disagree, e.g. true from
                    // the view model and false locally gives true.
                    if (fragment.web == null) {
                        false
                    } else if (profileChanged) {
                        true
                    } else {
                        fragment.browserTabViewModel!!.isWhitelistedSite(
                            fragment.tab!!.id,
                            fragment.tab!!.url
                        ) != fragment.whitelistVM.isLocalWhitelisted(
                            fragment.tab!!.url
                        )
                    }
                } catch (e: java.lang.Exception) {
                    // If a lookup throws, reload only for a profile change with a web view
                    // present.
                    fragment.web != null && profileChanged
                }
                fragment.shouldReloadForSetupChange = reloadRequired
            }
        }
    }
}
