/*
 * Checks that ReferrerParams keeps the raw install referrer whole under KEY_REFERRER. It also
 * splits the referrer on & and = into URL-decoded pairs, drops pairs with an empty value, and
 * removes a pair once getAndClearKey has read it.
 */
package com.pritario.referrer

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReferrerParamsTest {

    @Test
    fun installReferrerIsSplitIntoDecodedPairsAndKeptWhole() {
        val params = ReferrerParams(ApplicationProvider.getApplicationContext<Context>())
        // Worked input: %3D decodes to =, so src holds x=y, and empty= has no value.
        params.setReferrer("utm_source=store&src=x%3Dy&empty=")

        assertEquals("utm_source=store&src=x%3Dy&empty=", params.getKey(ReferrerParams.KEY_REFERRER))
        assertEquals("store", params.getKey("utm_source"))
        assertEquals("x=y", params.getKey("src"))
        assertFalse(params.hasKey("empty"))
        assertEquals("store", params.getAndClearKey("utm_source"))
        assertFalse(params.hasKey("utm_source"))
    }
}
