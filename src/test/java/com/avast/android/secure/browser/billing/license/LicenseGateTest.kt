/*
 * Builds a legacy repository over an in-memory DAO and refreshes its billing setup with one
 * product id and no purchase. It then checks that reloading the licence returns nothing and leaves
 * a successful state with no pro feature.
 */
package com.avast.android.secure.browser.billing.license

import androidx.test.core.app.ApplicationProvider
import com.avast.android.core.app.AppSetup
import com.torbelix.android.legacy.MemoryLegacyDao
import com.torbelix.android.legacy.NoRequests
import com.torbelix.android.legacy.api.LegacyBillingApiImpl
import com.torbelix.android.legacy.repo.LegacyRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The licence manager over the unpaid billing stand-in grants no pro feature. */
@RunWith(RobolectricTestRunner::class)
class LicenseGateTest {

    @Test
    fun reloadWithoutPurchaseGivesNoProFeature() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val repository = LegacyRepositoryImpl(MemoryLegacyDao(), AppSetup(),
            LegacyBillingApiImpl.getInstance(context, CoroutineScope(Dispatchers.Unconfined), null), NoRequests)
        repository.refreshBillingSetup(listOf("dwvpn.yearly"))
        val manager = LicenseManagerImpl(repository, context, Dispatchers.Unconfined)

        // reloadLicense returns null here, yet the state below still reports Success: having no
        // purchase is not treated as an error.
        assertNull(manager.reloadLicense(null, null))
        val state = manager.state
        assertTrue(state is LicenseManagerState.Success && state.proFeature == null)
    }
}
