/*
 * Hilt module in the singleton component that builds the bookmark, VPN center, zone and MetaFs
 * repositories from their DAOs, shared collaborators and the IO dispatcher. The VPN center
 * repository can be requested both as its interface and as its implementation type. The interface
 * provider builds its result by calling the implementation provider as an ordinary function. The
 * nested entry point lets code that Hilt does not inject reach repositories in the singleton
 * graph.
 */
package com.torbelix.android.repo.main

import android.content.Context

import com.torbelix.android.data.repository.AvScanRepository
import com.torbelix.android.metafs.data.MetaFsInjectionHelper
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.metafs.repo.dao.MetaFsDao
import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.repo.main.dao.BookmarkDao
import com.torbelix.android.repo.main.dao.VpnCenterDao
import com.torbelix.android.repo.main.dao.ZoneDao
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.sync.repo.SyncRepository
import com.torbelix.android.vpn.VpnFeatureManager
import com.torbelix.android.vpn.vpncenter.VpnCenterRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher

@Module
@InstallIn(SingletonComponent::class)
object MainRepositoryModule {

	@Provides
	@Singleton
	fun provideBookmarkRepository(
			dao: BookmarkDao,
			@IoDispatcher dispatcher: CoroutineDispatcher
	): BookmarkRepository {
		return BookmarkRepository(dao, dispatcher)
	}

	/**
	 * Binds the interface type. The body calls provideVpnCenterRepositoryImpl directly as a plain
	 * Kotlin function with the same arguments, not through Dagger.
	 */
	@Provides
	@Singleton
	fun provideVpnCenterRepository(
		@ApplicationContext context: Context,
		dao: VpnCenterDao,
		prefPropsRepository: PrefPropsRepository,
		vpnFeatureManager: VpnFeatureManager,
		@DefaultDnsId defaultDnsId: Long,
		@IoDispatcher dispatcher: CoroutineDispatcher,
	): VpnCenterRepository {
		return provideVpnCenterRepositoryImpl(context, dao, prefPropsRepository, vpnFeatureManager, defaultDnsId, dispatcher)
	}

	/**
	 * Binds the concrete type, which MainEntryPoint requests directly.
	 */
	@Provides
	@Singleton
	fun provideVpnCenterRepositoryImpl(
		@ApplicationContext context: Context,
		dao: VpnCenterDao,
		prefPropsRepository: PrefPropsRepository,
		vpnFeatureManager: VpnFeatureManager,
		@DefaultDnsId defaultDnsId: Long,
		@IoDispatcher dispatcher: CoroutineDispatcher,
	): VpnCenterRepositoryImpl {
		return VpnCenterRepositoryImpl(context, dao, prefPropsRepository, vpnFeatureManager, defaultDnsId, dispatcher)
	}

	@Provides
	@Singleton
	fun provideZoneRepository(
			dao: ZoneDao,
			@IoDispatcher dispatcher: CoroutineDispatcher
	): ZoneRepository {
		return ZoneRepository(dao, dispatcher)
	}

	/**
	 * The constructor takes the helper before the dispatcher, which is the reverse of the
	 * parameter order here, so keep that in mind when editing the call.
	 */
	@Provides
	@Singleton
	fun providesMetaFsRepository(
			dao: MetaFsDao,
			zoneDao: ZoneDao,
			@IoDispatcher dispatcher: CoroutineDispatcher,
			metaFsInjectionHelper: MetaFsInjectionHelper
	): MetaFsRepository {
		return MetaFsRepository(dao, zoneDao, metaFsInjectionHelper, dispatcher)
	}

	/**
	 * Resolved from the application context with Hilt's EntryPointAccessors. Each method returns
	 * the binding for its type from the singleton graph.
	 */
	@EntryPoint
	@InstallIn(SingletonComponent::class)
	interface MainEntryPoint {
		fun syncRepository(): SyncRepository
		/**
		 * Requests the implementation type, so this is served by provideVpnCenterRepositoryImpl
		 * rather than the interface binding.
		 */
		fun vpnCenterRepository(): VpnCenterRepositoryImpl
		fun bookmarkRepository(): BookmarkRepository
		fun zoneRepository(): ZoneRepository
		fun avScanRepository(): AvScanRepository
	}

}
