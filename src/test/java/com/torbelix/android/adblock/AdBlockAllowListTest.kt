/*
 * Covers the ad-block stack when no block lists are present. The manager from AdBlockModule
 * reports unavailable and keeps its stored profile at OFF. The screen's view model stays on OFF
 * after being switched on. A profile agent still answers requests, and WhitelistVM treats every
 * site as allow-listed. The second test pins how AdBlockProfile maps ordinals and describes
 * allowances.
 */
package com.torbelix.android.adblock

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.fragments.main.AdBlockViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdBlockAllowListTest {

    @Test
    fun withoutBlockListsEveryRequestPassesAndEverySiteIsAllowListed() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Ordinal 2 maps to BALANCED, as the second test shows.
        val manager = AdBlockModule.provideAdBlockManager(context, AdBlockProfile.forOrdinal(2))

        assertFalse(manager.available)
        // The empty state drops writes, so the stored profile stays OFF.
        manager.state.profileOrdinal = AdBlockProfile.STRICT.ordinal
        assertEquals(AdBlockProfile.OFF, AdBlockProfile.forOrdinal(manager.state.profileOrdinal))
        val screen = AdBlockViewModel(manager, AdBlockProfile.BALANCED)
        // The BALANCED default and the switch-on both leave the screen's flow at OFF's ordinal.
        screen.setAdBlockOn(true)
        assertEquals(AdBlockProfile.OFF.ordinal, screen.adBlockProfileStateFlow.value)

        // forProfile returns a nullable agent; even with no lists it gives one for STRICT.
        val agent = manager.forProfile(AdBlockProfile.STRICT)!!
        assertEquals(AdBlockProfile.STRICT, agent.profile)
        assertTrue(agent.test("https://ads.example/banner.js", "", "https://news.example") <= 1)

        val allowList = WhitelistVM()
        assertTrue(allowList.isWhitelisted("https://news.example/"))
        assertTrue(allowList.isGlobalWhitelisted("https://news.example/"))
        // Even a null URL counts as locally allow-listed.
        assertTrue(allowList.isLocalWhitelisted(null))
    }

    @Test
    fun unknownProfileOrdinalsMeanOffAndAllowanceFollowsProfileOrder() {
        assertEquals(AdBlockProfile.OFF, AdBlockProfile.forOrdinal(null))
        // Both null and the out-of-range 7 fall back to OFF rather than throwing.
        assertEquals(AdBlockProfile.OFF, AdBlockProfile.forOrdinal(7))
        assertEquals(AdBlockProfile.BALANCED, AdBlockProfile.forOrdinal(2))
        // ESSENTIAL is allowed on its own profile and blocked on the two stricter ones. OFF and
        // STRICT, at the two ends of the order, get fixed strings.
        assertEquals("allowed on ESSENTIAL, blocked on BALANCED, STRICT",
            AdBlockProfile.allowanceString(AdBlockProfile.ESSENTIAL))
        assertEquals("always blocked", AdBlockProfile.allowanceString(AdBlockProfile.OFF))
        assertEquals("always allowed", AdBlockProfile.allowanceString(AdBlockProfile.STRICT))
    }
}
