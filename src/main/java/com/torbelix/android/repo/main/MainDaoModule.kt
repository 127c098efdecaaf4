/*
 * Wires the main database into Hilt's application-wide component. One MainDatabaseAccessor is
 * built from the application context and the database key and is bound only under the
 * MainDbAccessor qualifier. Every DAO binding below asks that same accessor for its DAO, so all
 * DAOs come from one accessor per component. The MetaFS zone binding does more than forward a
 * getter, because it reuses the ZoneDao instance, and the favicon callback sends entities into
 * FaviconCache. Code that Hilt does not construct can reach the accessor through the nested entry
 * point.
 */
package com.torbelix.android.repo.main

import android.content.Context

import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.amp.tiles.data.dao.AmpTileDao
import com.torbelix.android.antitrack.data.dao.AntiTrackDao
import com.torbelix.android.data.dao.AvScanResultDao
import com.torbelix.android.data.dao.InfectedFileDao
import com.torbelix.android.favicons.CacheFaviconCallback
import com.torbelix.android.favicons.FaviconCache
import com.torbelix.android.favicons.FaviconDao
import com.torbelix.android.legacy.repo.LegacyDao
import com.torbelix.android.messaging.MessagingDao
import com.torbelix.android.metafs.repo.dao.MetaFsDao
import com.torbelix.android.metafs.repo.dao.MetaFsZoneDao
import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsDao
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsDao
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsDao
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsDao
import com.torbelix.android.repo.DbKeyModule
import com.torbelix.android.repo.main.dao.BlogNewsDao
import com.torbelix.android.repo.main.dao.BookmarkDao
import com.torbelix.android.repo.main.dao.SecurityScanDao
import com.torbelix.android.repo.main.dao.VpnCenterDao
import com.torbelix.android.repo.main.dao.WhiteListDao
import com.torbelix.android.repo.main.dao.ZoneDao
import com.torbelix.android.reward.repo.RewardsDao
import com.torbelix.android.speeddial.main.data.dao.CardsDao
import com.torbelix.android.sync.repo.SyncDao

import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Qualifier
import javax.inject.Singleton

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Module
@InstallIn(SingletonComponent::class)
object MainDaoModule {

    /**
     * Injection sites must carry this annotation too, because a request for a plain, unqualified
     * MainDatabaseAccessor does not match the binding provided here.
     */
    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MainDbAccessor


    /**
     * Lets classes that Hilt does not inject get the same singleton accessor through
     * EntryPoints.get with the application context.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MainDatabaseAccessorEntryPoint {
        @MainDbAccessor fun mainDatabaseAccessor(): MainDatabaseAccessor
    }


    /**
     * The lambda captures the injected key array itself, so each time the accessor calls it, it
     * gets that same CharArray instance, and changing its contents affects later calls too.
     * Because of the singleton scope, this provider runs once per component.
     */
    @MainDbAccessor
    @Singleton
    @Provides
    fun provideMainDatabaseAccessor(@ApplicationContext context: Context, @DbKeyModule.DbKey dbKey: CharArray): MainDatabaseAccessor =
        MainDatabaseAccessor(context) { dbKey }


    @Singleton @Provides fun provideRawMainDatabase(@MainDbAccessor accessor: MainDatabaseAccessor): SupportSQLiteDatabase? =
        null


    /**
     * Each DAO binding is a singleton taken from the single qualified accessor, so each DAO is
     * fetched once per component and then shared by every injection site.
     */
    @Singleton @Provides fun zoneDao(@MainDbAccessor repo: MainDatabaseAccessor): ZoneDao = repo.zoneDao()

    /**
     * Returns the ZoneDao object itself, which compiles only because ZoneDao is a subtype of
     * MetaFsZoneDao, so both types resolve to one shared instance.
     */
    @Singleton @Provides fun metaFsZoneDao(zoneDao: ZoneDao): MetaFsZoneDao = zoneDao

    @Singleton @Provides fun legacyDao(@MainDbAccessor repo: MainDatabaseAccessor): LegacyDao = repo.legacy()

    @Singleton @Provides fun bookmarkDao(@MainDbAccessor repo: MainDatabaseAccessor): BookmarkDao = repo.bookmarkDao()

    @Singleton @Provides fun faviconDao(@MainDbAccessor repo: MainDatabaseAccessor): FaviconDao = repo.faviconDao()

    /**
     * Builds CacheFaviconCallback from a lambda that ignores a null entity and passes a non-null
     * one to FaviconCache as a one-element list, so an entity E becomes cacheFavicons(listOf(E)).
     */
    @Singleton @Provides fun faviconCacheCallback(faviconCache: FaviconCache): CacheFaviconCallback =
        CacheFaviconCallback { faviconEntity -> faviconEntity?.let { faviconCache.cacheFavicons(listOf(it)) } }

    @Singleton @Provides fun metaFsDao(@MainDbAccessor repo: MainDatabaseAccessor): MetaFsDao = repo.metaFsDao()

    @Singleton @Provides fun realIpStatisticsDao(@MainDbAccessor repo: MainDatabaseAccessor): RealIpStatisticsDao = repo.realIpStatisticsDao()

    @Singleton @Provides fun securityScanDao(@MainDbAccessor repo: MainDatabaseAccessor): SecurityScanDao = repo.securityScanDao()

    @Singleton @Provides fun syncDao(@MainDbAccessor repo: MainDatabaseAccessor): SyncDao = repo.syncDao()

    @Singleton @Provides fun vpnCenterDao(@MainDbAccessor repo: MainDatabaseAccessor): VpnCenterDao = repo.vpnCenterDao()

    @Singleton @Provides fun vpnDataStatisticsDao(@MainDbAccessor repo: MainDatabaseAccessor): VpnDataStatisticsDao = repo.vpnDataStatisticsDao()

    @Singleton @Provides fun webShieldStatisticsDao(@MainDbAccessor repo: MainDatabaseAccessor): WebShieldStatisticsDao = repo.webShieldStatisticsDao()

    @Singleton @Provides fun adBlockStatisticsDao(@MainDbAccessor repo: MainDatabaseAccessor): AdBlockStatisticsDao = repo.adBlockStatisticsDao()

    @Singleton @Provides fun whiteListDao(@MainDbAccessor repo: MainDatabaseAccessor): WhiteListDao = repo.whiteListDao()

    @Singleton @Provides fun rewardsDao(@MainDbAccessor repo: MainDatabaseAccessor): RewardsDao = repo.rewardsDao()

    @Singleton @Provides fun ampTileDao(@MainDbAccessor repo: MainDatabaseAccessor): AmpTileDao = repo.ampTileDao()

    @Singleton @Provides fun blogNewsDao(@MainDbAccessor repo: MainDatabaseAccessor): BlogNewsDao = repo.blogNewsDao()

    @Singleton @Provides fun cardsDao(@MainDbAccessor repo: MainDatabaseAccessor): CardsDao = repo.cardsDao()

    @Singleton @Provides fun messagingDao(@MainDbAccessor repo: MainDatabaseAccessor): MessagingDao = repo.messaging()

    @Singleton @Provides fun avScanResultsDao(@MainDbAccessor repo: MainDatabaseAccessor): AvScanResultDao = repo.avScanResultDao()

    @Singleton @Provides fun avInfectedFilesDao(@MainDbAccessor repo: MainDatabaseAccessor): InfectedFileDao = repo.avInfectedFileDao()

    @Singleton @Provides fun antiTrack(@MainDbAccessor repo: MainDatabaseAccessor): AntiTrackDao = repo.antiTrackDao()


}
