/*
 * Decides whether a silent Cloud Connect PMV upgrade is needed and schedules it as unique
 * WorkManager work. Its state lives in a private SharedPreferences file: saved PMV, saved app
 * version, last manifest ID and a manifest-changed flag. onLicenseChanged records manifest changes
 * and raises the flag. check() compares the license against the saved values and either enqueues
 * the worker or syncs data files after an app version change. The worker builds its own
 * UpgradeChecker and maps the Cloud Connect result code to a work result, and onPIApplied resets
 * the saved state once an upgrade lands.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.VisibleForTesting
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.lanretro.nlt.CCActionParams
import com.lanretro.nlt.License
import com.lanretro.nlt.internal.Provider
import com.lanretro.nlt.internal.productinstance.ProductCoreData
import com.lanretro.nlt.internal.productinstance.ProductCoreModel
import com.lanretro.nlt.internal.productinstance.ProductInstanceState
import com.lanretro.nlt.startCloudConnectSilentForResult
import com.lanretro.symlog.SymLog

import dagger.Lazy

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checker to detect if there's a need to upgrade
 */
internal class UpgradeChecker(val context: Context) {

    /**
     * Wrapped in dagger Lazy, so the model is created only when check() reaches the app-version
     * branch and calls get().
     */
    @Inject
    lateinit var productCoreModel: Lazy<ProductCoreModel>

    @Inject
    lateinit var cloudConnectRestClient: Lazy<CloudConnectRestClient>
    init {
        Provider.get().getCloudConnectComponent(context).inject(this)
    }

    /**
     * Each run constructs a fresh UpgradeChecker, so injection repeats per attempt, and the
     * upgrade runs on the Main dispatcher.
     */
    class CCUpgradeWorker(val context: Context, parameters:WorkerParameters): CoroutineWorker(context, parameters) {
        override suspend fun doWork(): Result = withContext(Dispatchers.Main){
            SymLog.d(LOG_TAG, "Enter CCUpgradeWorker::doWork")
            UpgradeChecker(context).doUpgrade()
        }

        companion object {
            fun buildRequest(): OneTimeWorkRequest {
                val req = OneTimeWorkRequestBuilder<CCUpgradeWorker>()
                // A retry result from doUpgrade waits 30 minutes, then about 60 and 120, since
                // exponential backoff doubles each attempt.
                req.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.MINUTES)
                // With no connection, the request stays queued until a network is available
                // instead of failing.
                req.setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
        return req.build()
            }


        }
    }

    suspend fun doUpgrade(): ListenableWorker.Result {
        SymLog.i(LOG_TAG, "UpgradeChecker: Start CC Upgrade.")
        val pmvAction = CCActionParams.PmvUpgrade()
        val restClient = cloudConnectRestClient.get()
        // Result codes 0 and 8 count as success, 9 asks for a retry
        return when (startCloudConnectSilentForResult(context, pmvAction, restClient).resultCode) {
            0, 8 -> ListenableWorker.Result.success()
            9 -> ListenableWorker.Result.retry()
            else -> ListenableWorker.Result.failure()
        }
    }

    /**
     * Fetched again on each access; every key below is stored in this one private file.
     */
    private val sharedPreferences: SharedPreferences
        get() = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * The installed versionName, compared against savedAppVersion to detect an app update.
     */
    val currentAppVersion: String
        get() {
            val packageManager = context.packageManager
            val packageName = context.packageName
            return packageManager.getPackageInfo(packageName, 0).versionName
        }

    /**
     * Empty until onPIApplied first stores it, and while empty the PMV comparison in
     * isUpgradeRequired is skipped.
     */
    @VisibleForTesting
    var savedPMV: String
        get() = sharedPreferences.getString(KEY_PRODUCT_ID, "") ?: ""
        set(pmv) {
            sharedPreferences.edit().putString(KEY_PRODUCT_ID, pmv).apply()
        }

    var savedAppVersion: String
        get() = sharedPreferences.getString(KEY_APP_VERSION, "") ?: ""
        set(version) {
            sharedPreferences.edit().putString(KEY_APP_VERSION, version).apply()
        }

    val isUpgradeRequired: Boolean
        get() {
            SymLog.d(LOG_TAG, "isUpgradeRequired(): activated="
                    + license.state.activated
                    + ", curApp=" + currentAppVersion
                    + ", saveApp=" + savedAppVersion
                    + ", idInPro=" + license.product.idInProperty
                    + ",savedPMV=" + savedPMV)
            // Needs an activated license and either a changed PMV or the manifest flag. For
            // example, saved "A" with idInProperty "B" gives true, while an empty saved PMV leaves
            // only the flag to decide.
            return (license.state.activated
                    && (savedPMV.isNotEmpty() && license.product.idInProperty != savedPMV
                    || sharedPreferences.getBoolean(KEY_MANIFEST_CHANGED, false)))
        }

    /**
     * While a PMV upgrade flow is running, nothing is enqueued. Otherwise REPLACE cancels any
     * pending request under the same unique name before adding the new one.
     */
    fun enqueueUpgrade() {
        val pmvAction = CCActionParams.PmvUpgrade()
        val currentCCFlow = ProductCoreModel.currentCCFlow
        if (currentCCFlow == pmvAction.action) {
            SymLog.w("HandlerRegistration", "Another upgrade flow is already in progress.")
            WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData(CCUpgradeWorker::class.java.name)
        } else {
            WorkManager.getInstance(context).enqueueUniqueWork(CCUpgradeWorker::class.java.name,
                ExistingWorkPolicy.REPLACE,
                CCUpgradeWorker.buildRequest())
            WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData(CCUpgradeWorker::class.java.name)
        }
    }

    @Inject
    lateinit var license: License
    /**
     * Only the first matching branch runs, so an app version change is handled only when no
     * upgrade is required. The new version is saved only once the product instance is COMPLETE, so
     * later calls repeat the check until then.
     */
    fun check() {
        when {
            !license.state.activated -> {
                SymLog.i(LOG_TAG, "SilentUpgrade::upgrade, PSN is null")
            }
            isUpgradeRequired -> {
                //trigger silent upgrade
                SymLog.i(LOG_TAG, "SilentUpgrade::upgrade, manual upgrade required. Saved PMV: $savedPMV, current PMV: "
                        + license.product.id +
                        ", PMV in property: " + license.product.idInProperty
                        + " manifest changed: " + sharedPreferences.getBoolean(KEY_MANIFEST_CHANGED, false))
                enqueueUpgrade()
            }
            currentAppVersion != savedAppVersion -> {
                if (productCoreModel.get().productCoreData.productInstanceState == ProductInstanceState.COMPLETE) {
                    SymLog.i(LOG_TAG, "SilentUpgrade::upgrade, sync product instance data files due to app version change.")
                    savedAppVersion = currentAppVersion
                    productCoreModel.get().syncDataFiles()
                }
            }
        }
    }

    internal fun clear() {
        // This also erases the manifest ID, so the next onLicenseChanged treats the current ID as
        // empty and records it without enqueuing.
        sharedPreferences.edit().clear().apply()
    }

    internal fun onLicenseChanged(productCoreData: ProductCoreData) {
        //Check manifest change
        val sharedPreferences = sharedPreferences
        val currentManifestId = sharedPreferences.getString(KEY_MANIFEST_ID, "") ?: ""
        val newManifestId = productCoreData.licenseInfo.getLicenseDataAsString("CONTURL") ?: ""
        SymLog.i(LOG_TAG, "New manifest ID: $newManifestId. Current: $currentManifestId")

        // Any new ID is stored, even the first one seen, so later changes have something to
        // compare against.
        if (newManifestId != currentManifestId) {
            sharedPreferences.edit().putString(KEY_MANIFEST_ID, newManifestId).apply()
        }

        // Both IDs must be non-empty: "" to "X" only stores X, while "X" to "Y" sets the flag and
        // enqueues an upgrade.
        if (currentManifestId.isNotEmpty() && newManifestId.isNotEmpty() && currentManifestId != newManifestId) {
            SymLog.i(LOG_TAG, "Start CC Upgrade on manifest change")
            sharedPreferences.edit().putBoolean(KEY_MANIFEST_CHANGED, true).apply()
            enqueueUpgrade()
        }
    }

    /**
     * Saving the applied PMV and version makes isUpgradeRequired false until something changes
     * again.
     */
    internal fun onPIApplied() {
        val pmvInProperty = license.product.idInProperty
        savedPMV = pmvInProperty
        savedAppVersion = currentAppVersion

        sharedPreferences.edit().putBoolean(KEY_MANIFEST_CHANGED, false).apply()
        // Resetting the ID to empty means the next manifest ID is only recorded, not treated as a
        // change.
        sharedPreferences.edit().putString(KEY_MANIFEST_ID, "").apply()
    }

    companion object {
        private const val LOG_TAG = "nlt"
        private const val PREFS_FILE_NAME = "psl.SharedPreferences"
        private const val KEY_PRODUCT_ID = "pmv_key"
        private const val KEY_APP_VERSION = "key_app_version"
        private const val KEY_MANIFEST_CHANGED = "key_manifest_changed"
        private const val KEY_MANIFEST_ID = "key_manifest_id"
    }
}
