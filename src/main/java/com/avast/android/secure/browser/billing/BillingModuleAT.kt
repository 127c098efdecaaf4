/*
 * Hilt module that binds the billing interfaces to their implementations in the singleton
 * component, with each manager built over the shared LegacyRepository.
 */
package com.avast.android.secure.browser.billing

import android.content.Context
import com.avast.android.secure.browser.billing.license.LicenseManager
import com.avast.android.secure.browser.billing.license.LicenseManagerImpl
import com.avast.android.secure.browser.billing.offers.OfferManager
import com.avast.android.secure.browser.billing.offers.OfferManagerImpl
import com.torbelix.android.legacy.repo.LegacyRepository
import com.torbelix.android.repo.MainDispatcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object BillingModuleAT {

    /**
     * Having one LicenseManager per component matters because BillingManagerImpl registers itself
     * as its listener and reads its state.
     */
    @Provides
    @Singleton
    @JvmName("provideLicenseManager\$billing_gaAtRelease")
    internal fun provideLicenseManager(
        legacyRepository: LegacyRepository,
        @ApplicationContext context: Context,
        @MainDispatcher mainDispatcher: CoroutineDispatcher
    ): LicenseManager {
        return LicenseManagerImpl(legacyRepository, context, mainDispatcher)
    }

    /**
     * Hilt builds BillingManagerImpl through its Inject constructor from the LicenseManager and
     * OfferManager provided here, so the managers it exposes are the same singletons that other
     * classes receive.
     */
    @Provides
    @Singleton
    fun provideBillingManager(billingManager: BillingManagerImpl): BillingManager = billingManager

    @Provides
    @Singleton
    fun provideOfferManager(
        legacyRepository: LegacyRepository
    ): OfferManager {
        return OfferManagerImpl(legacyRepository)
    }
}
