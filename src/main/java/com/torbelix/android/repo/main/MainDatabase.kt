/*
 * Declares the Room schema for the main application database: its tables, the views built on them,
 * the schema version and the type converters used for column mapping. Room generates the concrete
 * subclass at compile time and implements each abstract DAO getter, so callers get DAOs only
 * through these methods and never construct them. The getter names match the ones MainDaoModule
 * calls on MainDatabaseAccessor, including legacy() and messaging(), which do not follow the
 * xxxDao pattern of the rest.
 */
package com.torbelix.android.repo.main

import androidx.room.Database
import androidx.room.TypeConverters

import com.torbelix.android.amp.tiles.data.dao.AmpTileDao
import com.torbelix.android.amp.tiles.data.entity.AmpTileEntity
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.antitrack.data.dao.AntiTrackDao
import com.torbelix.android.antitrack.data.entity.AntiTrackStatsEntity
import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.antitrack.data.entity.TrackerEntity
import com.torbelix.android.antitrack.data.model.TopTrackerView
import com.torbelix.android.data.dao.AvScanResultDao
import com.torbelix.android.data.dao.InfectedFileDao
import com.torbelix.android.data.entity.AvScanResultEntity
import com.torbelix.android.data.entity.InfectedFileEntity
import com.torbelix.android.favicons.FaviconDao
import com.torbelix.android.favicons.FaviconEntity
import com.torbelix.android.legacy.repo.LegacyDao
import com.torbelix.android.legacy.repo.LegacyDataEntity
import com.torbelix.android.messaging.MessagingDao
import com.torbelix.android.messaging.MessagingPropsEntity
import com.torbelix.android.metafs.repo.dao.MetaFsDao
import com.torbelix.android.metafs.repo.entities.MetaFsDownloadEntity
import com.torbelix.android.metafs.repo.entities.MetaFsLogEntity
import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsDao
import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsEntity
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsDao
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsEntity
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsDao
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsEntity
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsDao
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsEntity
import com.torbelix.android.repo.DateConverter
import com.torbelix.android.repo.DurationConverter
import com.torbelix.android.repo.PeriodConverter
import com.torbelix.android.repo.TentaDatabase
import com.torbelix.android.repo.entities.zone.AddressEntity
import com.torbelix.android.repo.entities.zone.DnsEntity
import com.torbelix.android.repo.entities.zone.LocationEntity
import com.torbelix.android.repo.entities.zone.SearchEngineEntity
import com.torbelix.android.repo.entities.zone.TabEntity
import com.torbelix.android.repo.entities.zone.ZoneEntity
import com.torbelix.android.repo.main.dao.BlogNewsDao
import com.torbelix.android.repo.main.dao.BookmarkDao
import com.torbelix.android.repo.main.dao.SecurityScanDao
import com.torbelix.android.repo.main.dao.VpnCenterDao
import com.torbelix.android.repo.main.dao.WhiteListDao
import com.torbelix.android.repo.main.dao.ZoneDao
import com.torbelix.android.repo.main.entities.BlogNewsEntity
import com.torbelix.android.repo.main.entities.BlogNewsView
import com.torbelix.android.repo.main.entities.GlobalWhitelistEntity
import com.torbelix.android.repo.main.entities.LocalWhitelistEntity
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity
import com.torbelix.android.repo.main.entities.StoredDefaultZoneStatesEntity
import com.torbelix.android.repo.main.entities.ZoneHistoryFtsEntity
import com.torbelix.android.reward.repo.DealEntity
import com.torbelix.android.reward.repo.RewardEntity
import com.torbelix.android.reward.repo.RewardSummaryEntity
import com.torbelix.android.reward.repo.RewardsDao
import com.torbelix.android.reward.repo.UnprocessedRewardEntity
import com.torbelix.android.speeddial.main.data.dao.CardsDao
import com.torbelix.android.speeddial.main.data.entity.SpeedDialEntity
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.sync.entities.BookmarkEntity
import com.torbelix.android.sync.entities.SyncEncryptedEntity
import com.torbelix.android.sync.entities.SyncFlagEntity
import com.torbelix.android.sync.entities.SyncMarkerEntity
import com.torbelix.android.sync.entities.SyncNigoriEntity
import com.torbelix.android.sync.entities.SyncProfileEntity
import com.torbelix.android.sync.entities.ZoneHistoryEntity
import com.torbelix.android.sync.repo.SyncDao
import com.torbelix.android.vpn.entities.MimicEntity

/**
 * Every class in entities becomes a table and every class in views becomes a database view. DAO
 * queries can only refer to tables and views named here, and Room checks those queries against
 * this list at compile time. Room also stores an identity hash of this schema in the database
 * file. If an entity or view is added, removed or changed without raising version, opening an
 * existing database fails with a data integrity error. With exportSchema set, Room writes each
 * version's schema as JSON when the build sets a schema location.
 */
@Database(
    entities = [
        LocationEntity::class, MimicEntity::class,
        ZoneEntity::class, TabEntity::class,
        AddressEntity::class, FaviconEntity::class,
        BookmarkEntity::class, SearchEngineEntity::class,
        DnsEntity::class,
        MetaFsLogEntity::class, MetaFsDownloadEntity::class,
        ZoneHistoryEntity::class, ZoneHistoryFtsEntity::class,
        SyncProfileEntity::class, SyncFlagEntity::class,
        SyncMarkerEntity::class, SyncEncryptedEntity::class,
        SyncNigoriEntity::class, GlobalWhitelistEntity::class,
        LocalWhitelistEntity::class, SecurityScanHeaderEntity::class,
        SecurityScanEntity::class, DealEntity::class,
        RewardEntity::class, RewardSummaryEntity::class, UnprocessedRewardEntity::class,
        AmpTileEntity::class, BlogNewsEntity::class, SpeedDialEntity::class,
        MessagingPropsEntity::class, LegacyDataEntity::class,
        AdBlockStatisticsEntity::class, WebShieldStatisticsEntity::class,
        VpnDataStatisticsEntity::class, RealIpStatisticsEntity::class,
        InfectedFileEntity::class, AvScanResultEntity::class,
        AntiTrackStatsEntity::class, TrackerEntity::class, ExclusionEntity::class,
        StoredDefaultZoneStatesEntity::class
    ],
    views = [
        com.torbelix.android.repo.main.models.ZoneModel::class, com.torbelix.android.repo.main.models.TabModel::class,
        com.torbelix.android.repo.main.models.BookmarkModel::class, com.torbelix.android.metafs.repo.models.MetaFsDownload::class,
        com.torbelix.android.sync.models.SyncingBookmark::class, com.torbelix.android.sync.models.SyncingBookmarkChange::class,
        AmpTileView::class, BlogNewsView::class, SpeedDial::class, TopTrackerView::class
    ], version = 86, exportSchema = true
)
/**
 * Converters declared at the database level apply to every entity, view and DAO of this database,
 * which lets Room store column and parameter types it cannot map to SQLite by itself. IpConverter,
 * ScanResultConverter and ScanTypeConverter have no import, so they come from this same package.
 * Removing a converter here breaks compilation of any entity field or DAO parameter that depends
 * on it.
 */
@TypeConverters(DateConverter::class, PeriodConverter::class, DurationConverter::class,
    IpConverter::class, ScanResultConverter::class, ScanTypeConverter::class)
abstract class MainDatabase : TentaDatabase() {


    /**
     * General.
     */
    abstract fun legacy(): LegacyDao

    /**
     * Zones.
     */
    abstract fun zoneDao(): ZoneDao

    /**
     * Bookmarks.
     */
    abstract fun bookmarkDao(): BookmarkDao

    /**
     * Favicons.
     */
    abstract fun faviconDao(): FaviconDao

    /**
     * MetaFS.
     */
    abstract fun metaFsDao(): MetaFsDao

    /**
     * Sync.
     */
    abstract fun syncDao(): SyncDao

    /**
     * Security Scan.
     */
    abstract fun securityScanDao(): SecurityScanDao

    /**
     * AV Scan results.
     */
    abstract fun avScanResultDao(): AvScanResultDao

    /**
     * AV Infected files.
     */
    abstract fun avInfectedFileDao(): InfectedFileDao

    /**
     * AntiTrack.
     */
    abstract fun antiTrackDao(): AntiTrackDao


    /**
     * Privacy Whitelist.
     */
    abstract fun whiteListDao(): WhiteListDao

    /**
     * Privacy Statistics - Real IP.
     */
    abstract fun realIpStatisticsDao(): RealIpStatisticsDao

    /**
     * Privacy Statistics - AdBlock.
     */
    abstract fun adBlockStatisticsDao(): AdBlockStatisticsDao

    /**
     * Privacy Statistics - VPN.
     */
    abstract fun vpnDataStatisticsDao(): VpnDataStatisticsDao

    /**
     * Privacy Statistics - WebShield.
     */
    abstract fun webShieldStatisticsDao(): WebShieldStatisticsDao


    /**
     * VPN Center.
     */
    abstract fun vpnCenterDao(): VpnCenterDao

    /**
     * Speed Dial.
     */
    abstract fun cardsDao(): CardsDao

    /**
     * Amp Tiles.
     */
    abstract fun ampTileDao(): AmpTileDao

    /**
     * Rewards.
     */
    abstract fun rewardsDao(): RewardsDao

    /**
     * Messaging.
     */
    abstract fun messaging(): MessagingDao

    /**
     * Blog news.
     */
    abstract fun blogNewsDao(): BlogNewsDao
}
