package com.pritario.analytics.firebaseremoteconfig

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.lanretro.propertymanager.PropertyManager
import com.lanretro.symlog.SymLog
import java.util.Observable
import java.util.concurrent.TimeUnit

/**
 * Main Utility Class to obtain remote config value or to fetch result from firebase console
 */
class FirebaseRemoteConfigFetcher private constructor(private val appName: String) : Observable() {
    /**
     * Representing to the remote config event
     */
    enum class RemoteConfigEvent {
        /**
         * Remote config has been fetched
         */
        FETCHED,
        /**
         * The fetched has been activated. It can change the remote config value which has setup monitor
         */
        ACTIVATED
    }

    /**
     * Provider.instance is read when each fetcher is built, so a test provider must be set before
     * getInstance is first called for that app name.
     */
    private val firebaseRemoteConfig = Provider.instance.getFirebaseRemoteConfig(appName)

    init {
        // The settings are applied asynchronously and not awaited, so calls made right after
        // construction may still run under the previous settings.
        val configSettings: FirebaseRemoteConfigSettings = createSettings(PropertyManager())
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
    }

    /**
     * Get all the values parsed from the retrieved RCN config result stored in the cache
     */
    @get:MainThread
    val all: Map<String, FirebaseRemoteConfigValue>
        get() = firebaseRemoteConfig.all

    /**
     * Gets the value of a parameter with key parameterKey as a boolean.
     */
    @MainThread
    fun getBoolean(key: String) = firebaseRemoteConfig.getBoolean(key)

    /**
     * Gets the value of a parameter with key parameterKey as a double.
     */
    @MainThread
    fun getDouble(key: String) = firebaseRemoteConfig.getDouble(key)

    /**
     * Gets the image URL based on specified key, the rendition of image will fetch based on current
     * device's specification
     */
    @MainThread
    fun getImageUrl(context: Context, key: String): String {
        val url = firebaseRemoteConfig.getString(key)
        // A missing key yields an empty string, which is returned here without logging.
        if (url.isBlank()) return ""
        return normalizeImageUrl(url, context.resources.displayMetrics.densityDpi)
    }

    /**
     * Get the remote config info object.
     */
    @get:MainThread
    val info: FirebaseRemoteConfigInfo
        get() = firebaseRemoteConfig.info

    /**
     * Gets the set of parameter keys that start with the given prefix, from defaults and fetched
     * parameter values.
     */
    @MainThread
    fun getKeysByPrefix(prefix: String): Set<String> = firebaseRemoteConfig.getKeysByPrefix(prefix)

    /**
     * Gets the value of a parameter with key parameterKey as a long.
     */
    @MainThread
    fun getLong(key: String) = firebaseRemoteConfig.getLong(key)

    /**
     * Gets the value of a parameter with key parameterKey as a String.
     */
    @MainThread
    fun getString(key: String): String = firebaseRemoteConfig.getString(key)

    /**
     * Gets the value with key parameterKey from the active configuration. If the key does not exist in
     * the active configuration, uses values from defaults.
     */
    @MainThread
    fun getValue(key: String): FirebaseRemoteConfigValue = firebaseRemoteConfig.getValue(key)

    /**
     * Fetches and then Activates the Remote Configs.
     */
    @MainThread
    fun fetchAndActivate(): Task<Boolean> {
        // The listener runs only on success, so a failed fetch never notifies observers.
        return firebaseRemoteConfig.fetchAndActivate().addOnSuccessListener {
            onFetchAndActivateSuccess(this, it)
        }
    }

    /**
     * Asynchronously ensures that this Firebase Remote Config instance's initial call to fetch and
     * activate has completed.
     */
    @MainThread
    fun ensureInitialized(): Task<FirebaseRemoteConfigInfo?> = firebaseRemoteConfig.ensureInitialized()

    /**
     * Fetches parameter values from the Firebase Remote Config backend, and sets a custom minimum
     * fetch interval.
     */
    @MainThread
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> {
        return firebaseRemoteConfig.fetch(minimumFetchIntervalInSeconds).addOnSuccessListener {
            onFetchWithIntervalSuccess(this)
        }
    }

    /**
     * Fetches parameter values from the Firebase Remote Config backend.
     */
    @MainThread
    fun fetch(): Task<Void?> {
        return firebaseRemoteConfig.fetch().addOnSuccessListener {
            onFetchSuccess(this)
        }
    }

    /**
     * Activates Remote Config with the latest fetched values.
     */
    @MainThread
    fun activate(): Task<Boolean> {
        // The Boolean is false when nothing new was activated. In that case onActivateSuccess
        // sends nothing.
        return firebaseRemoteConfig.activate().addOnSuccessListener {
            onActivateSuccess(this, it)
        }
    }

    /**
     * Sets the configurable settings
     */
    @MainThread
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        return firebaseRemoteConfig.setConfigSettingsAsync(settings)
    }

    /**
     * Sets whether Android resources or in-app value map will be used as source of in-app defaults.
     */
    @MainThread
    fun setDefaultsAsync(resourceId: Int): Task<Void?> = firebaseRemoteConfig.setDefaultsAsync(resourceId)

    /**
     * Reset the Firebase remote config and cancel any background fetch job if it exists.
     */
    @MainThread
    fun reset(): Task<Void?> = firebaseRemoteConfig.reset().addOnCompleteListener {
        // Cancel firebase remote config background fetch job if it exists.
        cancelBackgroundFetch(FirebaseApp.getInstance(appName).applicationContext)
    }

    /**
     * Schedule a periodic firebase remote config fetch job with WorkManager.
     * The request requires a connected network.
     * The RemoteConfigFetchWorker will using enqueueUniquePeriodicWork in Default so that
     * multiple requests will not create duplicate works
     */
    fun scheduleBackgroundFetch(context: Context): Operation {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // The first run waits one second longer than the repeat interval. With the 12-hour
        // default, that is 43200 + 1 = 43201 seconds.
        val initialDelay = (
                PropertyManager().getProperty("remoteconfig.minimum.fetch.interval.in.seconds")?.toLongOrNull()
                    ?: TimeUnit.HOURS.toSeconds(12)
                ) + 1L

        // The same property drives createSettings, so background work repeats at the minimum fetch
        // interval. WorkManager raises intervals below 15 minutes to 15 minutes.
        val repeatInterval = PropertyManager().getProperty("remoteconfig.minimum.fetch.interval.in.seconds")?.toLongOrNull()
            ?: TimeUnit.HOURS.toSeconds(12)

        val inputData = workDataOf(
            "firebaseAppName" to appName
        )

        val executeOnceRequest =
            PeriodicWorkRequestBuilder<RemoteConfigFetchWorker>(repeatInterval, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .setInputData(inputData)
                .setInitialDelay(initialDelay, TimeUnit.SECONDS)
                .build()

        SymLog.d(TAG, "RemoteConfigWorker Scheduled with WorkRepeatInterval = $repeatInterval")

        // The work name carries the app name, giving one job per FirebaseApp. KEEP leaves an
        // already scheduled job in place, so a changed interval only applies after
        // cancelBackgroundFetch.
        return WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            REMOTE_CONFIG_FETCH_WORK_NAME + appName,
            ExistingPeriodicWorkPolicy.KEEP,
            executeOnceRequest,
        )
    }

    /**
     * Cancel the worker that fetch remote config in the background
     */
    @MainThread
    fun cancelBackgroundFetch(context: Context) {
        // Must build the same unique name as scheduleBackgroundFetch, or the job is not found.
        WorkManager.getInstance(context).cancelUniqueWork(REMOTE_CONFIG_FETCH_WORK_NAME + appName)
    }

    /**
     * If the received image URL matches the expected image URL pattern, it will replace variable with desired
     * rendition of image such as 1x,1.5x, 2x, 3x, 4x which related to density-independent pixels
     * Android density bucket
     * @param url the server-side image URl
     * @param densityDpi the density of device
     * @return the normaliezd url of image that matches the resolution on current device
     */
    @VisibleForTesting
    internal fun normalizeImageUrl(url: String, densityDpi: Int): String {
        // Only https URLs ending in _Android<1|1.5|2|3|4>x followed by .jpg or .png are accepted.
        // Anything else is logged and turned into an empty string.
        if (!Regex("^https://.+_Android(1|1\\.5|2|3|4)x\\.(jpg|png)$").matches(url)) {
            SymLog.e(TAG, "Invalid image URL $url")
            return ""
        }
        // Buckets by densityDpi. For example, 160 gives 1.5x, 420 gives 2x and 480 gives 3x.
        // Values of 640 or more, and negative values, fall through to 4x.
        val imageVariable: String = when (densityDpi) {
            in 0..159 -> "1x"
            in 160..239 -> "1.5x"
            in 240..479 -> "2x"
            in 480..639 -> "3x"
            else -> "4x"
        }
        return url.replace(Regex("_Android(1|1\\.5|2|3|4)x"), "_Android$imageVariable")
    }

    // The followings are maintaining the singletons remote config instance based on its FirebaseApp name.
    // It is to allow obtaining the remote config with associating with specific FirebaseApp
    companion object {
        private const val TAG = "FirebaseRemoteConfigFetcher"
        private const val REMOTE_CONFIG_FETCH_WORK_NAME = "Firebase_Remote_Config_Fetch_Worker_"

        /**
         * A missing or non-numeric property falls back to a 12-hour interval (43200 s) and a
         * 60-second fetch timeout.
         */
        fun createSettings(manager: PropertyManager): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(
                manager.getProperty("remoteconfig.minimum.fetch.interval.in.seconds")?.toLongOrNull()
                    ?: TimeUnit.HOURS.toSeconds(12)
            )
            .setFetchTimeoutInSeconds(
                manager.getProperty("remoteconfig.fetch.timeout.in.seconds")?.toLongOrNull()
                    ?: TimeUnit.MINUTES.toSeconds(1)
            ).build()

        /**
         * Holds one fetcher per FirebaseApp name, and entries are never removed.
         */
        private val fetcherMap = mutableMapOf<String, FirebaseRemoteConfigFetcher>()

        /**
         * Get or create the singleton instance of FirebaseRemoteConfigFetcher
         * @param firebaseAppName - The firebase app name which will be used to obtain corresponding
         *  firebase remote config instance
         */
        fun getInstance(firebaseAppName: String = FirebaseApp.getInstance().name): FirebaseRemoteConfigFetcher {
            // The default argument uses the default FirebaseApp, and FirebaseApp.getInstance
            // throws if that app has not been initialized.
            if (fetcherMap.containsKey(firebaseAppName)) {
                return fetcherMap[firebaseAppName]!!
            }
            fetcherMap[firebaseAppName] = FirebaseRemoteConfigFetcher(firebaseAppName)
            return fetcherMap[firebaseAppName]!!
        }

        // Store the observer value change, the FirebaseRemoteConfigFetcher registers the FirebaseRemoteConfig
        // in behind
        private fun onFetchSuccess(fetcher: FirebaseRemoteConfigFetcher) = fetcher.run {
            // Observable only notifies after setChanged. Without it, notifyObservers does nothing.
            setChanged()
            notifyObservers(RemoteConfigEvent.FETCHED)
        }

        // Store the observer value change, the FirebaseRemoteConfigFetcher registers the FirebaseRemoteConfig
        // in behind
        private fun onFetchWithIntervalSuccess(fetcher: FirebaseRemoteConfigFetcher) = fetcher.run {
            setChanged()
            notifyObservers(RemoteConfigEvent.FETCHED)
        }

        // Store the observer value change, the FirebaseRemoteConfigFetcher registers the FirebaseRemoteConfig
        // in behind
        private fun onActivateSuccess(fetcher: FirebaseRemoteConfigFetcher, result: Boolean) = fetcher.run {
            // False means the fetched config was already active, so observers are not told about
            // an activation.
            if (result) {
                setChanged()
                notifyObservers(RemoteConfigEvent.ACTIVATED)
            }
        }

        // Store the observer value change, the FirebaseRemoteConfigFetcher registers the FirebaseRemoteConfig
        // in behind
        private fun onFetchAndActivateSuccess(fetcher: FirebaseRemoteConfigFetcher, result: Boolean) = fetcher.run {
            // Same rule as onActivateSuccess: observers hear ACTIVATED only when new values took
            // effect.
            if (result) {
                setChanged()
                notifyObservers(RemoteConfigEvent.ACTIVATED)
            }
        }
    }
}
