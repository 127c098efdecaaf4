/*
 * Opens a WebShieldAgentImpl with the Robolectric application context and checks that isPhishing
 * answers false for a suspicious-looking URL, an empty string and null while no verified filter
 * list is loaded, then closes the agent.
 */
package com.torbelix.android.webshield

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebShieldVerdictTest {

    @Test
    fun withoutAVerifiedFilterListNoUrlIsReportedAsPhishing() {
        val agent = WebShieldAgentImpl(ApplicationProvider.getApplicationContext<Context>())
        // The build bundles no signed phishfilter.pmf, so opening leaves the client closed.
        agent.openAgent()
        assertFalse(agent.isPhishing("http://login.phish.example/account"))
        assertFalse(agent.isPhishing(""))
        assertFalse(agent.isPhishing(null))
        agent.closeAgent()
    }
}
