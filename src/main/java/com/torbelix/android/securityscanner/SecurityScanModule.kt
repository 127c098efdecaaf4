/*
 * Hilt module that binds app-wide singletons for the scan feature. It provides an AvailableScans
 * with no scan types and the do-nothing SecurityScanManagerEmpty, so injected callers get an
 * inactive scanner.
 */
package com.torbelix.android.securityscanner

import com.torbelix.android.repo.main.models.ScanType
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object SecurityScanModule {

	@Singleton
	@Provides
	fun provideAvailableScans(): AvailableScans {
        // Returns a new anonymous instance rather than BrandedAvailableScans; both expose an empty
        // set.
        return object : AvailableScans {
            override val set : Set<ScanType> get() = setOf()
        }
    }

	@Singleton
	@Provides
	fun provideSecurityScanManager(): SecurityScanManager {
        return SecurityScanManagerEmpty()
    }
}
