/*
 * Keeps process-wide readiness state in a companion object: a single AppVM instance, a DbBridge
 * built from the main and props database accessors, and one-shot LiveData flags for repositories,
 * app, metafiles and reset. The first init creates the instance and builds the bridge on an IO
 * coroutine. It then feeds the bridge's ready() signal into reposReady on the main thread, and any
 * later init requeues the existing bridge instead. Once XWalk warms up, initPostXWalk wires the
 * metafs helpers and raises metafsReady. The transaction and peek helpers go through the bridge's
 * accessors, so they rely on init having run and the bridge having been assigned.
 */
package com.torbelix.android.repo

import android.app.Application
import androidx.annotation.MainThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.torbelix.android.data.SafeOps
import com.torbelix.android.logic.XWalkExtensionsInit
import com.torbelix.android.logic.XWalkWarmup
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.pincode.encryption.retrieveDatabaseEncryptionManager
import com.torbelix.android.pincode.encryption.retrieveMetaFsEncryptionManager
import com.torbelix.android.repo.props.PropsDaoModule
import com.torbelix.android.repo.main.MainDaoModule
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.LocaleCenter
import com.torbelix.android.utils.livedata.ChangesOnlyLiveData
import com.torbelix.android.utils.livedata.ConditionMergerLiveData
import com.torbelix.android.utils.livedata.SingleFireLiveData
import com.torbelix.xwalk.refactor.UrlUtilities
import dagger.hilt.android.EntryPointAccessors
import java.util.Locale
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * AppVM
 *
 * Stores global state for the main application instance.
 */
class AppVM(application: Application): AndroidViewModel(application) {

    /**
     * Adds a locale listener for each AppVM constructed; init constructs one only while instance
     * is null.
     */
    init {
        LocaleCenter.onChange(LocaleChangeListener())
    }

    /**
     * Runs once XWalk is warmed up: registers the deeplink scheme, wires the metafs helpers
     * and marks metafiles ([metafsReady]) as available.
     */
    private fun initPostXWalk() {
        // The steps run in order: the deeplink scheme is accepted and the encryption manager
        // receives the helper list before the grinder helper is initialised and metafsReady is
        // raised.
        UrlUtilities.addAcceptedScheme(LinkManager.current().deeplinkScheme)
        val metaFsManager = retrieveMetaFsManager(app)
        Firebase.crashlytics.log("TNT-4096: xwalk ready, setting metaFsHelper to " + metaFsManager.allHelpers())
        retrieveMetaFsEncryptionManager(app).metaFsHelpers = metaFsManager.allHelpers()
        metaFsManager.grinderHelper.init(getApplication<Application>())
        // Setting metafsReady true releases onMetafsReady callbacks and satisfies one of the two
        // conditions behind reposAndMetafsReady.
        SafeOps.safeSetValue(metafsReady, true)
        XWalkExtensionsInit.init(getApplication<Application>())
    }

    companion object {
        // Key
        const val KEY_TERMS_ACCEPTED = "Key.Splash.Init.TermsAccepted"

        // Instance
        private var instance: AppVM? = null

        // Databases' bridge
        private var bridge: DbBridge? = null

        // Locale
        @JvmField val locales = MediatorLiveData<Locale>()
        
        fun runInTransaction(operation: Runnable) {
            runInTransaction(false, operation)
        }

        fun runInTransaction(background: Boolean, operation: Runnable) {
            runInTransaction(background, false, operation)
        }

        fun runInTransaction(background: Boolean, switchFK: Boolean, operation: Runnable) {
            // Returns without running operation when no instance exists yet. The bridge is
            // dereferenced with !!, so initBridge must already have assigned it.
            instance ?: return
            if (background) {
                // With background true, the transaction runs on a new IO coroutine and this method
                // returns before operation finishes; otherwise the caller's thread runs it.
                CoroutineScope(Dispatchers.IO).launch {
                    bridge!!.mainDatabaseAccessor.inTransaction(switchFK, operation)
                }
            } else {
                bridge!!.mainDatabaseAccessor.inTransaction(switchFK, operation)
            }
        }

        fun<V> runInTransaction(operation: Callable<V>): V? {
            return runInTransaction(false, operation)
        }

        fun<V> runInTransaction(switchFK: Boolean, operation: Callable<V>): V? {
            // A null result means either that init has not run or that operation itself returned
            // null.
            instance ?: return null
            return bridge!!.mainDatabaseAccessor.inTransaction(switchFK, operation)
        }

        // Global events, or when bridge is in transitional state
        val reposReady = SingleFireLiveData<Boolean>()
        val appReady = SingleFireLiveData<Boolean>()
        val metafsReady = SingleFireLiveData<Boolean>()
        val resetDone = SingleFireLiveData<Boolean>()

        /**
         * Merges metafsReady and reposReady for onReposAndMetafsReady; appAndReposReady does the
         * same for appReady and reposReady.
         */
        val reposAndMetafsReady = ConditionMergerLiveData(mutableListOf(
            metafsReady, reposReady))
        val appAndReposReady = ConditionMergerLiveData(mutableListOf(
            appReady, reposReady))

        // Helpers
        @JvmStatic
        val app get() = instance!!.getApplication<Application>()

        /**
         * Each call returns a new ChangesOnlyLiveData wrapper over the shared locales source.
         */
        fun appLocale(): LiveData<Locale> = ChangesOnlyLiveData(locales)

        @MainThread
        @JvmStatic
        fun init(application: Application) {
            // The first call creates the instance and starts building the bridge asynchronously.
            // Later calls requeue the existing bridge with the given application and attach its
            // ready() source to reposReady again.
            if (instance == null) {
                instance = AppVM(application)
                initBridge(application)
            } else {
                bridge!!.requeue(application)
                reposReady.addSource(bridge!!.ready()) { reposReady.value = it }
            }
            // A warmup listener is registered on every init call, and each one runs initPostXWalk
            // on the current instance.
            XWalkWarmup.listen("AppVM.init", application) { instance?.initPostXWalk() }
        }

        fun initBridge(application: Application) {
            // Init on a background thread
            CoroutineScope(Dispatchers.IO).launch {
                // Both accessors are fetched concurrently from Hilt entry points; after awaitAll,
                // the await calls below only read results that are already complete.
                val mainAccessorDeferred = async {
                    EntryPointAccessors.fromApplication(
                    application,
                    MainDaoModule.MainDatabaseAccessorEntryPoint::class.java
                ).mainDatabaseAccessor()
                }

                val propsAccessorDeferred = async {
                    EntryPointAccessors.fromApplication(
                    application,
                    PropsDaoModule.PropsDatabaseAccessorEntryPoint::class.java
                ).propsDatabaseAccessor()
                }
                awaitAll(mainAccessorDeferred, propsAccessorDeferred)

                bridge = DbBridge(application,
                    mainAccessorDeferred.await(),
                    propsAccessorDeferred.await())

                // Break up thread
                CoroutineScope(Dispatchers.Main).launch {
                    reposReady.addSource(bridge!!.ready()) { reposReady.value = it }
                }
            }
        }

        /**
         * Null, when metafsReady has never been set, counts as not ready, just like false.
         */
        @JvmStatic
        fun isMetafsReady() = metafsReady.value == true

        /**
         * Trigger [callback] as soon as *both* the app ([appReady]) and
         * repositories ([reposReady]) are ready.
         */
        fun onAppAndReposReady(callback: () -> Unit) = appAndReposReady.onFirst({ it == true }, callback)

        fun onAppReady(callback: () -> Unit) = appReady.onFirst({ it == true }, callback)

        /**
         * Trigger [callback] as soon as metafiles ([metafsReady]) are available.
         */
        @JvmStatic
        fun onMetafsReady(callback: () -> Unit) = metafsReady.onFirst({ it == true }, callback)

        /**
         * Trigger [callback] as soon as *both* repositories ([reposReady]) and
         * metafiles ([metafsReady]) are available.
         */
        @JvmStatic
        fun onReposAndMetafsReady(callback: () -> Unit) = reposAndMetafsReady.onFirst({ it == true }, callback)

        /**
         * Trigger [callback] as soon as repositories ([reposReady]) are available.
         */
        @JvmStatic
        fun onReposReady(callback: () -> Unit) = reposReady.onFirst({ it == true }, callback)

        /**
         * Trigger [callback] as soon as a reset is done ([resetDone]).
         */
        fun onResetDone(callback: () -> Unit) = resetDone.onFirst({ it == true }, callback)

        @JvmStatic
        fun peekInMain() = bridge!!.mainDatabaseAccessor.peekIn()

        fun peekInProps() = bridge!!.propsDatabaseAccessor.peekIn()

        @JvmStatic
        fun requeueBridge() {
            // Requeues the bridge with the stored Application taken from app, which requires init
            // to have created the instance.
            bridge!!.requeue(app)
        }

        fun resetRepos() {
            // The installation id is preserved before the database accessor is reset.
            retrieveGlobalPropsRepository()
                .preserveInstallationId(app)
            retrieveDatabaseEncryptionManager(app).resetDatabaseAccessor()
        }

        /**
         * Uses postValue, so any thread may call it; observers get the value later on the main
         * thread.
         */
        @JvmStatic
        fun setAppReady(ready: Boolean) = appReady.postValue(ready)

        /**
         * Post value to [resetDone], so [onResetDone] callbacks are triggered.
         */
        fun setResetDone() = resetDone.postValue(true)

        fun shutDown() {
            // Does nothing before init. Otherwise it detaches the bridge source and clears the
            // flags with setValue, so it must run on the main thread. Instance and bridge stay
            // assigned, so a later init takes the requeue branch.
            instance ?: return
            reposReady.removeSource(bridge!!.ready())
            reposReady.value = false
            metafsReady.value = false
        }

        fun state(): String {
            // Before init, with no flags set, this yields "not inited || appready: null ||
            // reposready: null || metafsready: null".
            return "%sinited || appready: %s || reposready: %s || metafsready: %s".format(
                Locale.US,
                if (instance == null) "not " else "",
                appReady.value, reposReady.value, metafsReady.value)
        }
    }
}
