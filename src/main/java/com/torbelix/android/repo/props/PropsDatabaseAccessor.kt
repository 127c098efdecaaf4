/*
 * Opens and manages the Room database behind the global, pref and vpn DAOs, using the shared
 * DatabaseAccessorImpl base. Construction calls reload, which stores the key provider, builds the
 * database with dbKey and posts readiness into a LiveData that callers observe through getReady or
 * poll through isReady. The DAO getters dereference database with !!, so they throw unless a build
 * has succeeded.
 */
package com.torbelix.android.repo.props

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.repo.DatabaseAccessorImpl
import com.torbelix.android.repo.RepoKeyProvider
import com.torbelix.android.repo.RepoStatus
import com.torbelix.android.repo.props.dao.GlobalPropsDao
import com.torbelix.android.repo.props.dao.PrefPropsDao
import com.torbelix.android.repo.props.dao.VpnPropsDao
import com.torbelix.android.utils.AppExecutor
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PropsDatabaseAccessor @Inject constructor(
    application: Context,
    keyProvider: RepoKeyProvider
) :
    DatabaseAccessorImpl<PropsDatabase>(application, keyProvider) {

    companion object {
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        val DATABASE_NAME = "tprefs.db"
    }

    /**
     * Holds null until the first post, and postValue delivers later, so isReady can still read
     * null right after reload returns.
     */
    private val ready = MutableLiveData<Boolean>()
    private val setup = PropsDatabaseSetup()

    init {
        reload(keyProvider)
        setupForDebug()
    }

    fun global(): GlobalPropsDao {
        return database!!.global()
    }

    fun pref(): PrefPropsDao {
        return database!!.pref()
    }

    fun vpn(): VpnPropsDao {
        return database!!.vpn()
    }

    fun getReady(): MutableLiveData<Boolean> {
        return ready
    }

    @Synchronized
    fun isReady(): Boolean {
        // Any posted value counts, including false, so this is also true after a failed build or a
        // reset.
        return ready.value != null
    }

    override fun reload(keyProvider: RepoKeyProvider) {
        this.keyProvider = keyProvider
        if (isReady()) {
            ready.postValue(false)
        }
        synchronized(ready) {
            if (database != null && database!!.isOpen) ready.postValue(
                false
            )
            // buildDatabase returns null on failure, and the post below then publishes false.
            database = buildDatabase(application, dbKey!!)
            setForeignKeyCheck(true)
            ready.postValue(database != null)
        }
    }

    /**
     * Any exception thrown while building is recorded with Crashlytics and becomes a null return
     * instead of propagating.
     */
    fun buildDatabase(context: Context, cs: CharArray): PropsDatabase? {
        try {
            // If no migration path fits the stored version, the destructive fallback drops and
            // recreates the tables.
            return Room.databaseBuilder(
                context,
                PropsDatabase::class.java, DATABASE_NAME
            )
                    .addCallback(setup)
                    .addMigrations(*setup.migrations)
                    .enableMultiInstanceInvalidation()
                    .fallbackToDestructiveMigration()
                    .setQueryExecutor(AppExecutor.syncThread())
                    .openHelperFactory(DatabaseAccessorImpl.getFactory(cs))
                    .allowMainThreadQueries()
                    .build()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    fun prepare(context: Context): RepoStatus {
        // True before the first build or after reset has deleted the file.
        val doesNotExist = !context.getDatabasePath(DATABASE_NAME).exists()
        return RepoStatus(DATABASE_NAME, 4, doesNotExist)
    }

    override fun reset() {
        val isDeleted = application.deleteDatabase(DATABASE_NAME)
        // deleteDatabase returns false when nothing was deleted, and readiness is then left as it
        // was.
        if (isDeleted) ready.postValue(false)
    }

    override fun setupForDebug() {
    }

    fun peekIn() {
        peek()
    }
}
