/*
 * Keeps the product's core data (the stored product-instance JSON, its downloaded resource and
 * app-config files, and current license info) in one process-wide LiveData, and rebuilds it
 * whenever something it depends on changes. The static init must run first: it publishes the
 * initial value, which the productCoreData getter reads without a null check, and it creates the
 * observer that the start and stop monitor methods use. Instance methods apply a new product
 * instance, resume or repeat its file download, or wipe everything. Each success path marks the
 * instance applied, notifies UpgradeChecker, republishes data and starts
 * CheckDataFileUpdatedWorker. ProductCoreRepository keeps the JSON and an applied flag in private
 * SharedPreferences and assembles ProductCoreData from them.
 */
package com.lanretro.nlt.internal.productinstance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkInfo
import com.lanretro.drm.malt.license.LicenseManager
import com.lanretro.drm.malt.license.LicenseObserver
import com.lanretro.nlt.ProductInstance
import com.lanretro.nlt.internal.Provider
import com.lanretro.nlt.internal.cloudconnect.UpgradeChecker
import com.lanretro.symlog.SymLog
import dagger.Lazy
import java.io.IOException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal open class ProductCoreModel(private val context: Context) {

    @Inject
    internal lateinit var fileSyncClient: Lazy<FileSyncClient>

    /**
     * Field injection runs at construction, so fileSyncClient is set before any method can use it.
     */
    init {
        Provider.get().getProductInstanceComponent(context).inject(this)
    }

    private val productCoreRepository: ProductCoreRepository by lazy {
        ProductCoreRepository(context)
    }

    companion object {

        internal var currentCCFlow: String? = null
        private lateinit var licenseObserver: LicenseObserver

        /**
         * Shared by every ProductCoreModel instance and written with setValue, so writers must run
         * on the main thread.
         */
        val productCoreLiveData = MutableLiveData<ProductCoreData>()

        /**
         * Rebuilds from the stored JSON rather than reusing the current value, so both license
         * changes and newly downloaded files show up. UpgradeChecker receives the new data before
         * LiveData observers do.
         */
        private fun onLicenseChanged(context: Context) {
            SymLog.i("nlt", "ProductCoreModel: Receive license change from MALT or new app config is applied, update core data")
            val coreData = ProductCoreRepository(context).buildCoreData()
            UpgradeChecker(context).onLicenseChanged(coreData)
            productCoreLiveData.value = coreData
        }

        /**
         * A second call returns at once, because the first call always leaves a non-null value.
         * That keeps the observer and receiver from being registered twice.
         */
        fun init(context: Context) {
            if (productCoreLiveData.value != null) {
                SymLog.d(
                    "nlt",
                    "Already initialized"
                )
                return
            }

            productCoreLiveData.value = ProductCoreRepository(context).buildCoreData()

            // Must be assigned before startMonitorLicenseChange runs, since that method reads this
            // lateinit field.
            licenseObserver = object : LicenseObserver {
                override fun onLicenseChanged() {
                    ProductCoreModel.onLicenseChanged(context.applicationContext)
                }
            }
            startMonitorLicenseChange()

            // File-change broadcasts trigger a rebuild only once the instance is marked applied,
            // so broadcasts that arrive before a download completes are ignored.
            LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    SymLog.d(
                        "ProductCoreData",
                        "Product instance model receives license changed notification"
                    )
                    val productCoreRepository =
                        ProductCoreRepository(context)
                    if (productCoreRepository.isPiApplied()) {
                        productCoreLiveData.value = productCoreRepository.buildCoreData()
                    }
                }
            }, IntentFilter("com.pritario.nlt.action.FILE_CHANGED"))

            UpgradeChecker(context).check()
        }

        /**
         * Throws UninitializedPropertyAccessException if called before init has assigned
         * licenseObserver.
         */
        internal fun startMonitorLicenseChange() {
            SymLog.i("nlt", "ProductCoreModel: Start monitor MALT license change")
            LicenseManager.getInstance().addObserver(licenseObserver)
        }

        internal fun stopMonitorLicenseChange() {
            SymLog.i("nlt", "ProductCoreModel: Stop monitor MALT license change")
            LicenseManager.getInstance().removeObserver(licenseObserver)
        }
    }

    /**
     * Throws NullPointerException if init has not yet published a value.
     */
    val productCoreData: ProductCoreData
        get() = productCoreLiveData.value!!

    /**
     * Suspends until the download finishes. Old preferences are wiped, the worker is cancelled and
     * the applied flag is set false before the new JSON is stored. A failed download therefore
     * leaves an unapplied instance whose URLs resumeDataDownloading can retry.
     */
    @MainThread
    open suspend fun applyProductInstance(productInstanceJson: String): ApplyProductInstanceResult {
        return suspendCoroutine { continuation ->
            productCoreRepository.clear()
            CheckDataFileUpdatedWorker.cancel(context)

            productCoreRepository.setPiApplied(false)

            productCoreRepository.jsonString = productInstanceJson
            val productInstance =
                ProductInstance(
                    productInstanceJson
                )
            val fileUrls = listOf(productInstance.resourceUrls, productInstance.appConfigUrls)
            // Resource and app-config URLs download as one flat list. On failure, core data is
            // republished from the newly stored JSON while it is still unapplied, so
            // resumeDataDownloading later reads the new URLs. The retry flag defaults to true when
            // the worker output lacks it.
            fileSyncClient.get().cleanAndDownload(fileUrls.flatten()).observeResult({
                productCoreRepository.setPiApplied(true)
                UpgradeChecker(context).onPIApplied()
                onLicenseChanged(context)
                CheckDataFileUpdatedWorker.start(context)
                continuation.resume(ApplyProductInstanceResult(true))
            }, { workInfo ->
                productCoreLiveData.value = productCoreRepository.buildCoreData()
                continuation.resume(
                    ApplyProductInstanceResult(
                        false,
                        workInfo.outputData.getBoolean("retry", true)
                    )
                )
            })

        }
    }

    /**
     * Files are deleted and preferences cleared before republishing, so the new value is built
     * from an empty JSON string and no files. The worker is cancelled last.
     */
    @MainThread
    fun clear() {
        fileSyncClient.get().cleanAllFiles()
        UpgradeChecker(context).clear()
        productCoreRepository.clear()
        productCoreLiveData.value = productCoreRepository.buildCoreData()
        CheckDataFileUpdatedWorker.cancel(context)
    }

    /**
     * Reports success at once if already applied. Otherwise it syncs the URLs from the published
     * data, which applyProductInstance's failure path built from the stored JSON. failureCallback
     * gets the retry flag, which is true when absent.
     */
    @MainThread
    internal fun resumeDataDownloading(successCallback: () -> Unit, failureCallback: (Boolean) -> Unit) {
        SymLog.d("nlt", "Resume data downloading")
        if (productCoreRepository.isPiApplied()) {
            successCallback()
            return
        }
        val fileUrls =
            listOf(productCoreData.productInstance.resourceUrls, productCoreData.productInstance.appConfigUrls)

        fileSyncClient.get().syncFiles(fileUrls.flatten(), true).observeResult({
            SymLog.i(
                "nlt",
                "Successfully downloaded all data files"
            )
            productCoreRepository.setPiApplied(true)
            UpgradeChecker(context).onPIApplied()
            onLicenseChanged(context)
            CheckDataFileUpdatedWorker.start(context)
            successCallback()
        }, { workInfo ->
            SymLog.i("nlt", "Failed to download data files. Resume later.")
            failureCallback(workInfo.outputData.getBoolean("retry", true))
        })
    }

    /**
     * Returns null when no instance is applied. Otherwise it returns the WorkInfo stream for a
     * sync of the current URLs, passing false where resumeDataDownloading passes true.
     */
    @MainThread
    internal open fun syncDataFiles(): LiveData<WorkInfo>? {
        if (productCoreRepository.isPiApplied()) {
            val fileUrls =
                listOf(productCoreData.productInstance.resourceUrls, productCoreData.productInstance.appConfigUrls)
            return fileSyncClient.get().syncFiles(fileUrls.flatten(), false)
        }
        return null
    }

    internal class ProductCoreRepository(context: Context) {

        @Inject
        internal lateinit var fileRepository: FileRepository

        init {
            Provider.get().getProductInstanceComponent(context).inject(this)
        }

        companion object {
            const val PREF_PRODUCT_INSTANCE = "pref_product_instance"
            const val KEY_PRODUCT_INSTANCE_STRING = "key_product_instance"
            const val KEY_IS_APPLIED_BOOLEAN = "key_is_applied"
        }

        private val preferences: SharedPreferences = context.getSharedPreferences(PREF_PRODUCT_INSTANCE, Context.MODE_PRIVATE)

        /**
         * Any IOException discards the whole list: with three URLs where the second throws, the
         * result is empty, not one file. Files that are not available are skipped without logging.
         */
        fun loadDataFiles(urls: List<String>): List<DataFile> {
            val dataFiles = mutableListOf<DataFile>()
            for (url in urls) {
                try {
                    val dataFile = fileRepository.getDataFile(url)
                    if (dataFile.isAvailable()) dataFiles.add(dataFile)
                } catch (e: IOException) {
                    SymLog.e(
                        "nlt",
                        "ProductCoreModel::getDataFile, failed to get data file. url = $url",
                        e
                    )
                    return emptyList()
                }
            }
            return dataFiles
        }

        /**
         * Parses whatever JSON is stored, including the empty string left after clear. License
         * info is read fresh from LicenseManager on each build.
         */
        fun buildCoreData(): ProductCoreData {
            val productInstance =
                ProductInstance(jsonString)
            val resourceFiles = loadDataFiles(productInstance.resourceUrls)
            val appConfigFiles = loadDataFiles(productInstance.appConfigUrls)
            val licenseManager = LicenseManager.getInstance()
            return ProductCoreData(productInstance, resourceFiles, appConfigFiles, licenseManager.licenseInfo)
        }

        /**
         * Reads as an empty string when nothing is stored. The setter uses apply, which writes to
         * disk asynchronously but is visible at once to later reads of these preferences.
         */
        var jsonString: String
            get() {
                return preferences.getString(KEY_PRODUCT_INSTANCE_STRING, "") ?: ""
            }
            set(jsonString) {
                preferences.edit().putString(KEY_PRODUCT_INSTANCE_STRING, jsonString).apply()
            }

        fun isPiApplied(): Boolean {
            return preferences.getBoolean(KEY_IS_APPLIED_BOOLEAN, false)
        }

        fun setPiApplied(applied: Boolean) {
            preferences.edit().putBoolean(KEY_IS_APPLIED_BOOLEAN, applied).apply()
        }

        /**
         * Removes the JSON and the applied flag together, so isPiApplied afterwards returns false.
         */
        fun clear() {
            preferences.edit().clear().apply()
        }
    }
}
