/*
 * Hilt module installed in SingletonComponent that supplies AccountManager as an
 * AccountManagerImpl built from the injected AppSetup and LegacyRepository, created once and
 * reused across that component.
 */
package com.avast.android.secure.browser.mycomm.account

import com.avast.android.core.app.AppSetup
import com.torbelix.android.legacy.repo.LegacyRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module @InstallIn(SingletonComponent::class)
object AccountModuleAT {
    @Provides @Singleton
    fun provideAccountManager(appSetup: AppSetup, legacyRepository: LegacyRepository): AccountManager {
        return AccountManagerImpl(appSetup, legacyRepository)
    }

}
