package com.torbelix.android.repo.props

import dagger.Module
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The props repositories are built by their injected constructors; this lets code that Hilt does
 * not inject fetch them.
 */
@Module
@InstallIn(SingletonComponent::class)
object PropsRepositoryModule {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PropEntryPoint {
        fun globalPropsRepository(): GlobalPropsRepository
        fun prefPropsRepository(): PrefPropsRepository
        fun vpnPropsRepository(): VpnPropsRepository
    }
}
