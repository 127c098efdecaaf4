/*
 * Binds the legacy billing API and the legacy repository as application-wide singletons in Hilt.
 * The repository provider takes the billing API from the first provider, together with the DAO,
 * app setup and request manager that Hilt resolves from the graph.
 */
package com.torbelix.android.legacy

import android.content.Context
import com.avast.android.core.app.AppSetup
import com.torbelix.android.legacy.api.LegacyBillingApi
import com.torbelix.android.legacy.api.LegacyBillingApiImpl
import com.torbelix.android.legacy.repo.LegacyDao
import com.torbelix.android.legacy.repo.LegacyRepository
import com.torbelix.android.legacy.repo.LegacyRepositoryImpl
import com.torbelix.android.request.RemoteRequestManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Dependency injection module for the legacy components. */
@InstallIn(SingletonComponent::class)
@Module
class LegacyModule {

    @Provides
    @Singleton
    internal fun provideBillingApi(@ApplicationContext context: Context): LegacyBillingApi {
        // A new IO-dispatcher CoroutineScope is created here, and @Singleton ensures this happens
        // only once per component.
        return LegacyBillingApiImpl.getInstance(context, CoroutineScope(Dispatchers.IO), null)
    }

    @Provides
    @Singleton
    fun provideLegacyRepository(
        dao: LegacyDao,
        appSetup: AppSetup,
        billingApi: LegacyBillingApi,
        requestManager: RemoteRequestManager
    ): LegacyRepository {
        // Hilt passes in all four arguments, so callers never construct the repository directly.
        return LegacyRepositoryImpl(dao, appSetup, billingApi, requestManager)
    }
}
