/*
 * Hilt module for the singleton component. It builds one PropsDatabaseAccessor from the
 * application context and the injected database key, then provides the global, VPN and preference
 * DAOs from that accessor, each as a singleton.
 */
package com.torbelix.android.repo.props

import android.content.Context
import com.torbelix.android.repo.DbKeyModule
import com.torbelix.android.repo.main.DbKeyProvider
import com.torbelix.android.repo.props.dao.GlobalPropsDao
import com.torbelix.android.repo.props.dao.PrefPropsDao
import com.torbelix.android.repo.props.dao.VpnPropsDao
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
object PropsDaoModule {

    @PropsDbAccessor
    @Provides
    @Singleton
    fun providePropDatabaseAccessor(
        @ApplicationContext context: Context,
        @DbKeyModule.DbKey dbKey: CharArray
    ): PropsDatabaseAccessor {
        // The key array is not used here; it is passed on to the accessor inside a DbKeyProvider.
        return PropsDatabaseAccessor(context, DbKeyProvider(dbKey, 1))
    }

    @Provides
    @Singleton
    fun globalPropsDao(@PropsDbAccessor repo: PropsDatabaseAccessor): GlobalPropsDao {
        return repo.global()
    }

    @Provides
    @Singleton
    fun vpnPropsDao(@PropsDbAccessor repo: PropsDatabaseAccessor): VpnPropsDao {
        return repo.vpn()
    }

    @Provides
    @Singleton
    fun prefPropsDao(@PropsDbAccessor repo: PropsDatabaseAccessor): PrefPropsDao {
        return repo.pref()
    }

    /**
     * Lets code that Hilt does not inject fetch the same qualified accessor instance from the
     * singleton component.
     */
    @InstallIn(SingletonComponent::class)
    @EntryPoint
    interface PropsDatabaseAccessorEntryPoint {
        @PropsDbAccessor
        fun propsDatabaseAccessor(): PropsDatabaseAccessor
    }

    /**
     * Runtime-retained qualifier that marks the accessor binding. The provider, the DAO parameters
     * and the entry point all carry it, so they resolve to the same binding.
     */
    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PropsDbAccessor
}
