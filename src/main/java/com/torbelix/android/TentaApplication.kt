/*
 * Initializes the application in stages. onCreate splits sandbox processes, which only get
 * net-error setup, from the browser process, which registers XWalk-warmup and repository-ready
 * callbacks and then starts non-blocking and blocking initialization. Async stages launch on
 * AppExecutor's dispatcher, while sync stages hold the calling thread with runBlocking. License
 * states feed handleSubscription, which sets the client's pro feature. MetaIntentProvider turns
 * file operations into vault deep-link PendingIntents, and WorkManager takes its configuration
 * here with the injected worker factory.
 */
package com.torbelix.android

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.os.Environment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.asFlow
import androidx.work.Configuration
import com.avast.android.core.app.AppInitializer
import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.billing.license.LicenseManagerState
import com.avast.android.secure.browser.billing.license.ProFeature
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.feature.autofill.AutofillStoreCallbackHandlerImpl
import com.torbelix.android.feature.autofill.PasswordManager
import com.torbelix.android.feature.autofill.PasswordStoreManagerObserver
import com.torbelix.android.jobs.AutoCompleteController
import com.torbelix.android.logic.XWalkExtensionsInit
import com.torbelix.android.logic.XWalkNetErrorHelper
import com.torbelix.android.logic.XWalkWarmup
import com.torbelix.android.logic.browser.EFFAgent
import com.torbelix.android.logic.system.ForegroundBackgroundObserver
import com.torbelix.android.logic.system.LocalBroadcastManager
import com.torbelix.android.metafs.MetaFsModule
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.operation.MetaFsOperationDescriptor
import com.torbelix.android.metafs.util.MetaFsIntentProvider
import com.torbelix.android.process.ProcessUtils
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.utils.retrieveVpnCenterRepository
import com.torbelix.android.sync.retrieveBrowserSyncManager
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.DeepLinkProvider
import com.torbelix.android.utils.JavaGoRegexpEngine
import com.torbelix.android.utils.LegacyBillingSetup
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.utils.PathUtil
import com.torbelix.android.vpn.vpncenter.VpnSyncWorkManager
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.chromium.base.BuildInfo
import org.chromium.content.browser.ChildProcessCreationParamsImpl
import wrapper.Wrapper

/**
 * Custom [Application] implementation.
 */
@HiltAndroidApp(ATentaApplication::class)
class TentaApplication : Hilt_TentaApplication(), Configuration.Provider {

    /**
     * WorkManager reads this property when it initializes on demand. Each read builds a fresh
     * Configuration around the factory returned by workerFactory.get().
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory.get())
            .build()

    @AddTrace(name = "app_create")
    override fun onCreate() {
        // The trace is started by hand next to @AddTrace and is stopped on both the sandbox early
        // return and the normal end of onCreate.
        val trace = FirebasePerformance.startTrace("app_create")

        super.onCreate()

        println(
            "Current process name is " +
                    (if (ProcessUtils.isBrowserProcess()) "Browser" else "Sandbox?")
                    + ": " + ProcessUtils.getProcessName()
        )
        // Sandbox processes return here, so logging, the MetaFs context, the callbacks and all
        // initialization below run only in the browser process.
        if (!ProcessUtils.isBrowserProcess()) {
            // init xwalk NetErrorHelper in each sandbox process
            XWalkNetErrorHelper.init(applicationContext)
            trace.stop()
            return
        }

        Logger.setup()

        dbg({ "appInitializer: " + appInitializer })
        dbg({ "appInitializer.appInfo: " + appInitializer.get().appInfo })
        dbg({ "appInitializer.appSetup: " + appInitializer.get().appSetup })
        dbg { "initializing billing helper: ${billingHelper.get()}" }
        MetaFsModule.setContext(this)

        /* performed when Xwalk warmup is ready */
        XWalkWarmup.listen("App init", this@TentaApplication, object : XWalkWarmup.WarmupCallback {
            override fun onWarmedUp() {
                onXwalkReadyAsync()
            }
        })

        /* performed when the last repo has initialized */
        val app = this
        // The async stage is only launched. The sync stage then blocks whichever thread runs this
        // callback until its work is done.
        AppVM.onReposReady {
            onReposReadyAsync(app)
            onReposReadySync(app)
        }

        /* asynchronously called at the start of app creation (non-blocking) */
        appInitAsync(this)

        /* synchronously called at the start of app creation (blocking) */
        appInitSync(this)

        trace.stop()
    }

    /**
     * This launches and returns at once. Because onCreate calls it before appInitSync, this work
     * can overlap the blocking stage.
     */
    private fun appInitAsync(app: TentaApplication): Job =
        CoroutineScope(AppExecutor.asyncThreadDispatcher()).launch {
            // Here `this` is the launched CoroutineScope, so the call goes to the appInitAsync
            // that takes that scope as receiver, not back into this private method.
            this.appInitAsync(app)
        }

    /**
     * runBlocking holds onCreate until all children finish, so the returned jobs are already
     * complete.
     */
    private fun appInitSync(app: TentaApplication): List<Job> = runBlocking {
        // All three children start together in the runBlocking scope. AppInitSync gets the
        // application twice and is invoked with that scope.
        listOf(
            launch { registerReceivers() },
            launch { app.setupIntentProviders() },
            launch { AppInitSync(app, app)(this) },
        )
    }

    /**
     * Runs initAfterXwalkReady and the child-process setup concurrently; the job completes only after
     * both finish, and a failure in either cancels the other.
     */
    private fun onXwalkReadyAsync(): Job =
        CoroutineScope(AppExecutor.asyncThreadDispatcher()).launch {
            awaitAll(
                async { initAfterXwalkReady() },
                async {
                    // The browser's shared library files are copied into ProcessUtils in the same
                    // async block that then sets the child-process creation parameters.
                    ProcessUtils.sharedLibraryFiles =
                        BuildInfo.getInstance().browserApplicationInfo.sharedLibraryFiles
                    // Child processes run in the sandboxed XWalk service of this package
                    ChildProcessCreationParamsImpl.set(
                        applicationContext.packageName,
                        null,
                        applicationContext.packageName,
                        "com.torbelix.xwalk.refactor.XWalkSandboxedProcessService",
                        false,
                        2,
                        false,
                        false
                    )
                }
            )
        }

    private fun initAfterXwalkReady() {
        dbg(TentaApplicationOnXwalkReadyAsyncMessage)
        setXwalkDefaultHeaders()
        // These run one after another, each registering an XWalkExtensionsInit listener.
        initPassManager()
        initAssetUpdater()
        initAppWidgetManager()
        initAmp()
    }

    /**
     * This runs on the async dispatcher and returns without waiting. The launched scope is handed
     * to the overload that does the work.
     */
    private fun onReposReadyAsync(app: TentaApplication): Job =
        CoroutineScope(AppExecutor.asyncThreadDispatcher()).launch {
            onReposReadyAsync(this, app)
        }

    /**
     * Blocks the caller until the scope-taking overload and every child it launched finish, then
     * returns its list.
     */
    private fun onReposReadySync(app: TentaApplication): List<Any> = runBlocking {
        onReposReadySync(this, app)
    }

    /**
     * Lifecycle observers must be added on the main thread, so this launches on Dispatchers.Main
     * whatever thread the caller is on.
     */
    internal fun registerObservers(): Job =
        CoroutineScope(Dispatchers.Main).launch {
            // The observer follows the lifecycle of the whole process, not a single activity, and
            // it keeps a reference to this application.
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                ForegroundBackgroundObserver(
                    this@TentaApplication
                )
            )
        }

    internal fun registerReceivers() {
        LocalBroadcastManager.setup(this)
    }

    internal fun setupIntentProviders() {
        MetaFsService.setIntentProvider(MetaIntentProvider())
    }

    internal fun enableServices(vararg services: Class<*>?) {
        // Null entries are dropped first, so enableServices(null, X::class.java) enables only X,
        // and an empty call does nothing.
        for (service in services.filterNotNull()) {
            TentaUtils.enableComponent(this, service)
        }
    }

    internal fun initAssetUpdater() {
        XWalkExtensionsInit.listen { }
    }

    internal fun initAmp() {
        XWalkExtensionsInit.listen { }
    }

    internal fun initAppWidgetManager() {
        XWalkExtensionsInit.listen { }
    }

    internal fun initPassManager() {
        // Exceptions from the autofill or password store setup are caught inside the listener, and
        // a null store simply skips its step.
        XWalkExtensionsInit.listen {
            try {
                // Initialize callback handler.
                PasswordManager.getAutofillStore()?.setCallbackHandler(AutofillStoreCallbackHandlerImpl())
                // Register the password store observer.
                PasswordManager.getPasswordStore()?.let { passwordStore ->
                    passwordStore.setObserver(PasswordStoreManagerObserver)
                    AppVM.onReposReady { }
                }
            } catch (e: Exception) {
                // failures are ignored
            }
        }
    }

    internal fun initVpnCenter() {
        // instantSync is true only while the VPN center repository reports that it is not
        // initialized.
        val instantSync = !retrieveVpnCenterRepository(this).isInitialized(this)
        // listOfNotNull drops the null entry when instantSync is false. The locations, dns and
        // certs jobs are therefore always queued in that order, with the instant job first only
        // when needed.
        listOfNotNull(
            if (instantSync) VpnSyncWorkManager.instant() else null,
            VpnSyncWorkManager.locations(),
            VpnSyncWorkManager.dns(),
            VpnSyncWorkManager.certs(),
        ).forEach { manager ->
            manager.enqueueWork(this)
        }

        val syncManager = retrieveBrowserSyncManager(this)
        // A sync job is queued only when the manager is available, sync is on and a default zone
        // id exists. If createInstantUpdateJob returns null, nothing is queued.
        if (syncManager.available && syncManager.syncRepository.isSyncOn()) {
            val zoneId = syncManager.syncRepository.defaultSyncTargetZoneId
            if (zoneId != null) {
                syncManager.createInstantUpdateJob(zoneId.toLong())?.enqueueWork(this)
            }
        }
    }

    internal suspend fun initBilling(manager: BillingManager, vm: ClientVM) {
        // The Flow made from the license LiveData does not complete by itself, so this suspends
        // until the caller is cancelled. A Success state passes its proFeature, and any other
        // state passes null.
        manager.license.stateFlow.asFlow().collect { state ->
            handleSubscription(manager, vm, (state as? LicenseManagerState.Success)?.proFeature)
        }
    }

    internal fun handleSubscription(manager: BillingManager, vm: ClientVM, feature: ProFeature?) {
        // Example: a feature F sets F and registers the subscription through LegacyBillingSetup. A
        // null feature falls back to storedProFeature without registering anything.
        if (feature == null) {
            vm.setProFeature(vm.storedProFeature)
        } else {
            vm.setProFeature(feature)
            LegacyBillingSetup.registerSubscription(manager)
        }
    }

    // MARK: - MetaFilesystem
    class MetaIntentProvider : MetaFsIntentProvider {
        /**
         * intentParams is never read, and any operation type not listed below yields null.
         */
        override fun getOperationIntent(
            context: Context,
            operationType: MetaFsOperationDescriptor.Type,
            destination: String,
            intentParams: Bundle?
        ): PendingIntent? {
            return when (operationType) {
                // Downloads open the vault at the fixed action.downloads target, whatever the
                // destination is.
                MetaFsOperationDescriptor.Type.DOWNLOAD -> DeepLinkProvider
                    .forVault(context, "action.downloads").asPending()
                MetaFsOperationDescriptor.Type.MOVE,
                MetaFsOperationDescriptor.Type.ENCRYPT,
                MetaFsOperationDescriptor.Type.RENAME_FILE,
                MetaFsOperationDescriptor.Type.RENAME_FOLDER,
                    -> {
                    val fs = FileManager.FileSystem.VAULT
                    // destination is kept unchanged when the vault root path starts with
                    // destination's path root. Otherwise it is treated as relative, and the vault
                    // root is prepended.
                    val path = if (fs.rootPath.startsWith(PathUtil.getPathRoot(destination)))
                        destination
                    else fs.rootPath + destination
                    DeepLinkProvider.forVault(context, path).asPending()
                }
                MetaFsOperationDescriptor.Type.DECRYPT -> {
                    val externalStorage = Environment.getExternalStorageDirectory().absolutePath
                    // Every occurrence of the external storage path is replaced by the LOCAL root.
                    // For example, with storage at /sdcard, /sdcard/Download/a.txt becomes that
                    // root followed by /Download/a.txt. A destination that lacks the path stays
                    // unchanged.
                    val path = destination.replace(externalStorage, FileManager.FileSystem.LOCAL.rootPath)
                    DeepLinkProvider.forVault(context, path).asPending()
                }
                else -> null
            }
        }
    }
}
