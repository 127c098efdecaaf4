/*
 * Owns the app's main encrypted Room database and publishes whether it is usable. Construction
 * calls reload, which builds the database from the key provider's key, turns foreign-key checks on
 * and posts the open state to a LiveData that callers observe through ready or query through
 * isReady. Work is meant to run through inTransaction, which refuses to start until a ready value
 * exists and can switch foreign-key checks off for the length of one transaction. The DAO getters
 * hand out DAOs from whichever database instance the last reload built.
 */
package com.torbelix.android.repo.main

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import androidx.room.RoomDatabase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.amp.tiles.data.dao.AmpTileDao
import com.torbelix.android.antitrack.data.dao.AntiTrackDao
import com.torbelix.android.data.dao.AvScanResultDao
import com.torbelix.android.data.dao.InfectedFileDao
import com.torbelix.android.favicons.FaviconDao
import com.torbelix.android.legacy.repo.LegacyDao
import com.torbelix.android.messaging.MessagingDao
import com.torbelix.android.metafs.repo.dao.MetaFsDao
import com.torbelix.android.privacystatistics.adblock.AdBlockStatisticsDao
import com.torbelix.android.privacystatistics.realip.RealIpStatisticsDao
import com.torbelix.android.privacystatistics.vpn.VpnDataStatisticsDao
import com.torbelix.android.privacystatistics.webshield.WebShieldStatisticsDao
import com.torbelix.android.repo.DatabaseAccessorImpl
import com.torbelix.android.repo.RepoKeyProvider
import com.torbelix.android.repo.RepoStatus
import com.torbelix.android.repo.main.dao.BlogNewsDao
import com.torbelix.android.repo.main.dao.BookmarkDao
import com.torbelix.android.repo.main.dao.SecurityScanDao
import com.torbelix.android.repo.main.dao.VpnCenterDao
import com.torbelix.android.repo.main.dao.WhiteListDao
import com.torbelix.android.repo.main.dao.ZoneDao
import com.torbelix.android.reward.repo.RewardsDao
import com.torbelix.android.speeddial.main.data.dao.CardsDao
import com.torbelix.android.sync.repo.SyncDao
import com.torbelix.android.utils.AppExecutor
import java.io.File
import java.util.concurrent.Callable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One process-wide instance, so every caller shares the same database handle and ready state.
 */
@Singleton
class MainDatabaseAccessor @Inject constructor(
    application: Context, keyProvider: RepoKeyProvider,
) :
    DatabaseAccessorImpl<MainDatabase>(application, keyProvider) {

    /**
     * Stays null until the first value posted from reload or reset reaches the main thread;
     * isReady treats any value, even false, as ready.
     */
    private val readyState = MutableLiveData<Boolean>()

    private val databaseSetup = MainDatabaseSetup()

    /**
     * Guards only the foreign-key-off transactions, so no two of them run at once.
     */
    private val lock = Any()

    /**
     * Order matters: reload must have built the database before anything checks isReady or asks
     * for a DAO.
     */
    init {
        reload(keyProvider)
        setupForDebug()
    }

    companion object {

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        val DATABASE_NAME: String = "tenta.db"

    }

    /**
     * Rebuilds the database from the given provider's key, for example after that key changes.
     */
    override fun reload(keyProvider: RepoKeyProvider) {
        this.keyProvider = keyProvider
        // Tells observers the old handle is going away before it is replaced.
        if (isReady) {
            readyState.postValue(false)
        }
        // Uses readyState as the monitor so that two reloads cannot build databases at the same
        // time.
        synchronized(readyState) {
            if (database != null && (database as MainDatabase).isOpen) {
                readyState.postValue(false)
            }
            // buildDatabase returns null on failure, which leaves database null and posts false
            // below.
            database = buildDatabase(application, dbKey!!)
            kLog { "MAIN DB INSTANCE $database" }
            setForeignKeyCheck(true)
            // For example, a successful build that reports isOpen posts true, while a null build
            // posts false.
            val dbReady = database != null && (database as MainDatabase).isOpen
            readyState.postValue(dbReady)
            kLog { "DB-READY MAIN repo is ${if (dbReady) "" else "NOT "}ready! $database" }
        }
    }

    override fun setupForDebug() {
    }

    /**
     * Deletes the database file; observers hear false only when the file was really removed.
     */
    override fun reset() {
        val deletedDb: Boolean = application.deleteDatabase(DATABASE_NAME)
        if (deletedDb) {
            readyState.postValue(false)
        }
        kLog { "deleted $DATABASE_NAME: $deletedDb" }
    }

    fun peekIn() {
        peek()
    }

    @MainThread
    fun prepare(context: Context): RepoStatus? {
        val dbFile: File = context.getDatabasePath(DATABASE_NAME)
        val isNew: Boolean = !dbFile.exists()
        // isNew is true when no database file exists yet at the platform's database path.
        return RepoStatus(DATABASE_NAME, 53, isNew)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun db(): RoomDatabase? = database

    private fun setForeignKeys(on: Boolean) {
        setForeignKeyCheck(on)
    }

    /**
     * Runs the operation in one Room transaction; if the repo is not ready it returns without
     * running it, and any failure is only logged.
     */
    fun inTransaction(switchFK: Boolean, operation: Runnable?) {
        if (!isReady) {
            kLog { "repo is not ready yet, halting operation run in transaction!" }
            return
        }
        kLog { "RIT start with FK ${if (switchFK) "OFF" else "ON"} on ${Thread.currentThread()}" }
        var success = true
        try {
            if (switchFK) {
                // With switchFK, foreign-key checks are off for the whole transaction and the
                // finally block turns them back on even if it throws.
                synchronized(lock) {
                    setForeignKeys(false)
                    try {
                        database!!.runInTransaction(operation!!)
                    } finally {
                        setForeignKeys(true)
                    }
                }
            } else {
                database!!.runInTransaction(operation!!)
            }
        } catch (t: Throwable) {
            kLog { t }
            success = false
        }
        kLog { "RIT finish with FK ${if (switchFK) "back ON" else "ON"} on ${Thread.currentThread()} -> $success" }
    }

    /**
     * Returns the operation's result, or null when the repo is not ready or the transaction
     * throws, so a null result cannot be told apart from a failure.
     */
    fun <V> inTransaction(switchFK: Boolean, operation: Callable<V>): V? {
        if (!isReady) {
            kLog { "repo is not ready yet, halting operation run in transaction!" }
            return null
        }
        var result: V? = null
        kLog { "RIT start with FK ${if (switchFK) "OFF" else "ON"} on ${Thread.currentThread()}" }
        try {
            if (switchFK) {
                synchronized(lock) {
                    setForeignKeys(false)
                    try {
                        result = database!!.runInTransaction(operation)
                    } finally {
                        setForeignKeys(true)
                    }
                }
            } else {
                result = database!!.runInTransaction(operation)
            }
        } catch (t: Throwable) {
            kLog { t }
            return null
        }
        return result
    }

    /**
     * Builds a Room database keyed by cs and returns null instead of throwing if the build fails.
     */
    fun buildDatabase(context: Context, cs: CharArray): MainDatabase? {
        var db: MainDatabase? = null
        try {
            kLog { "opening db instance" }
            val builder = Room.databaseBuilder(context, MainDatabase::class.java, DATABASE_NAME)
                .addCallback(databaseSetup.addAppSetup(context))
            // Registered migrations run first; fallbackToDestructiveMigration lets Room drop and
            // recreate the tables when no migration path exists, losing their data.
            db = builder.addMigrations(*databaseSetup.migrations)
                .enableMultiInstanceInvalidation()
                .fallbackToDestructiveMigration()
                .setQueryExecutor(AppExecutor.syncThread())
                .openHelperFactory(DatabaseAccessorImpl.getFactory(cs)).allowMainThreadQueries()
                .build()
        } catch (ex: Exception) {
            // Failures are sent to Crashlytics as non-fatal reports and the caller sees only the
            // null return.
            FirebaseCrashlytics.getInstance().recordException(ex)
            kLog { ex }
        }
        return db
    }

    val ready: MutableLiveData<Boolean>
        get() = readyState

    /**
     * Synchronized getter; the value it reads reflects only posts the main thread has already
     * delivered.
     */
    @get:Synchronized
    val isReady: Boolean
        get() = readyState.value != null

    /**
     * Every DAO getter casts database to MainDatabase and throws if the last build left it null.
     */
    fun avInfectedFileDao(): InfectedFileDao = (database as MainDatabase).avInfectedFileDao()

    fun avScanResultDao(): AvScanResultDao = (database as MainDatabase).avScanResultDao()

    fun rewardsDao(): RewardsDao = (database as MainDatabase).rewardsDao()

    fun messaging(): MessagingDao = (database as MainDatabase).messaging()

    fun vpnCenterDao(): VpnCenterDao = (database as MainDatabase).vpnCenterDao()

    fun ampTileDao(): AmpTileDao = (database as MainDatabase).ampTileDao()

    fun blogNewsDao(): BlogNewsDao = (database as MainDatabase).blogNewsDao()

    fun legacy(): LegacyDao = (database as MainDatabase).legacy()

    fun metaFsDao(): MetaFsDao = (database as MainDatabase).metaFsDao()

    fun vpnDataStatisticsDao(): VpnDataStatisticsDao = (database as MainDatabase).vpnDataStatisticsDao()

    fun adBlockStatisticsDao(): AdBlockStatisticsDao = (database as MainDatabase).adBlockStatisticsDao()

    fun realIpStatisticsDao(): RealIpStatisticsDao = (database as MainDatabase).realIpStatisticsDao()

    fun webShieldStatisticsDao(): WebShieldStatisticsDao = (database as MainDatabase).webShieldStatisticsDao()

    fun bookmarkDao(): BookmarkDao = (database as MainDatabase).bookmarkDao()

    fun cardsDao(): CardsDao = (database as MainDatabase).cardsDao()

    fun securityScanDao(): SecurityScanDao = (database as MainDatabase).securityScanDao()

    fun syncDao(): SyncDao = (database as MainDatabase).syncDao()

    fun antiTrackDao(): AntiTrackDao = (database as MainDatabase).antiTrackDao()

    fun faviconDao(): FaviconDao = (database as MainDatabase).faviconDao()

    fun whiteListDao(): WhiteListDao = (database as MainDatabase).whiteListDao()

    fun zoneDao(): ZoneDao = (database as MainDatabase).zoneDao()
}
