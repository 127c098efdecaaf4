package com.pritario.feature.licensing

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pritario.analytics.AnalyticsDispatcher
import com.pritario.analytics.firebaseremoteconfig.FirebaseRemoteConfigFetcher
import com.pritario.appsdk.requireApp
import com.pritario.feature.licensing.paywall.OnboardingRequiredViewModel
import com.pritario.feature.licensing.prompt.NotificationController
import com.pritario.feature.licensing.settings.AboutViewModel
import com.pritario.feature.licensing.sidepanel.LicensingViewModel
import com.pritario.licensing.iap.Billing
import com.pritario.referrer.ReferrerParams
import com.pritario.regionlocator.RegionLocator
import com.evtevo.authenticator.account.AccountManager
import com.lanretro.android.lifecycle.Lifecycle
import com.lanretro.nlt.License
import com.lanretro.nlt.NortonLicensing
import com.lanretro.nlt.OnboardingState
import com.lanretro.propertymanager.PropertyManager
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.time.LocalDate
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.Flow

/**
 * Provide access to the app's shared objects.
 *
 * The shared objects can be classes, singletons, etc. Their lifetime is tied to the
 * application so this provider can be used from any context to obtain objects that live
 * for the lifetime of the application.
 *
 * Use this factory to obtain new instances of Android ViewModel so they can be used in
 * Android components such as Activity and Fragment.
 */
object Provider {
    /**
     * Filled by the first successful getStaticSettings call and returned from then on for the life
     * of the process.
     */
    private var staticSettings: StaticSettings? = null

    /**
     * Get the provider for analytics.
     */
    val analytics: Analytics = Analytics

    /**
     * Get the provider for analytics dispatcher.
     */
    val analyticsDispatcher: AnalyticsDispatcher = AnalyticsDispatcher.instance

    /**
     * Get the provider for [AboutViewModel].
     * @param context Preferably Application or Activity context.
     */
    fun getAboutViewModelFactory(context: Context) = AboutViewModel.Factory(context)

    /**
     * Get the Norton Accounts Manager instance associated.
     */
    fun getAccountManager(): AccountManager {
        return AccountManager.instance
    }

    /**
     * Get the Flow of subscription actions for a purchase type.
     * @param context Preferably Application or Activity context.
     */
    fun getActionsFlow(context: Context, purchaseType: PurchaseType): Flow<Subscription.Actions> =
        getLicensingFeature(context).subscription.getActionsFlow(purchaseType)

    /**
     * Get the Flow for the Active State with the data flow for client side usage.
     * @param context Preferably Application or Activity context.
     */
    fun getActiveStateFlow(context: Context): Flow<Subscription.ActiveState> =
        getLicensingFeature(context).subscription.activeStateFlow

    /**
     * Get the current locale.
     * @param context Preferably Application or Activity context.
     */
    fun getAppLocale(context: Context): Locale {
        // Index 0 is the top preference in the context's configuration locale list, so a context
        // with an overridden configuration returns its own locale.
        return context.resources.configuration.locales[0]
    }

    /**
     * Get the resource Id for the app name.
     * @param context Preferably Application or Activity context.
     */
    fun getAppName(context: Context) = context.applicationInfo.labelRes

    /**
     * Get app version.
     * @param context Preferably Application or Activity context.
     */
    fun getAppVersion(context: Context) = requireApp(context).versionName

    /**
     * Get Billing object associated with the app subscription
     * @param context Preferably Application or Activity context.
     */
    fun getBilling(context: Context) = Billing(context)

    /**
     * Get current day of the year
     */
    fun getDayOfYear(): Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    /**
     * Get the LiveData for the feature settings.
     * @param context Preferably Application or Activity context.
     */
    fun getFeatureSettings(context: Context): LiveData<JsonObject> =
        NortonLicensing(context).featureSettingsLiveData

    /**
     * Get the Firebase Remote Config Fetcher Instance
     */
    fun getFirebaseRemoteConfigFetcher(): FirebaseRemoteConfigFetcher {
        return FirebaseRemoteConfigFetcher.getInstance()
    }

    /**
     * Get the LiveData for the managed settings.
     * @param context Preferably Application or Activity context.
     */
    fun getItsManagedSettings(context: Context): LiveData<ManagedSettings> =
        getLicensingFeature(context).itsManagedSettings

    /**
     * Get the LiveData for the NLT License.
     * @param context Preferably Application or Activity context.
     */
    fun getLicenseLiveData(context: Context): LiveData<License> =
        NortonLicensing(context).licenseLiveData

    /**
     * Get the provider for the licensing feature.
     */
    fun getLicensingFeature(context: Context): LicensingFeature = requireApp(context).licensingFeature

    /**
     * Get the provider for the licensing side panel.
     */
    internal fun getLicensingViewModelFactory(context: Context): LicensingViewModel.Factory =
        LicensingViewModel.Factory(context)

    /**
     * Get the current LocalDate
     */
    fun getLocalDate(): LocalDate {
        // Uses the system default clock and time zone, so the date can differ from UTC around
        // midnight.
        return LocalDate.now()
    }

    /**
     * Map the managed settings JSON to [ManagedSettings].
     */
    fun getManageSettings(managedSettingsJson: LiveData<JsonObject>): LiveData<ManagedSettings> {
        // A null JSON value maps to a default ManagedSettings, so observers never receive null. A
        // new Gson is built for every emission.
        return managedSettingsJson.map { json: JsonObject? ->
            json?.let { Gson().fromJson(it, ManagedSettings::class.java) } ?: ManagedSettings()
        }
    }

    /**
     * Get the provider for Norton License Lifecycle.
     */
    fun getNortonLifecycle(): Lifecycle {
        // Every call returns a fresh Lifecycle; callers needing shared state must keep their own
        // reference.
        return Lifecycle()
    }

    /**
     * Get the provider for the notification controller.
     */
    fun getNotificationController(context: Context): NotificationController =
        NotificationController(context)

    /**
     * Get the NLT Onboarding state LiveData.
     * @param context Preferably Application or Activity context.
     */
    fun getOnBoardingStateLiveData(context: Context): LiveData<OnboardingState> =
        NortonLicensing(context).onboardingStateLiveData

    /**
     * Get the provider for [OnboardingRequiredViewModel]
     */
    fun getOnboardingRequiredViewModelFactory(context: Context): OnboardingRequiredViewModel.Factory {
        return OnboardingRequiredViewModel.Factory(context)
    }

    /**
     * Get the licensing preferences.
     * @param context Preferably Application or Activity context.
     */
    fun getPreferences(context: Context) = Preferences(context)

    /**
     * Get the Property manager.
     */
    fun getPropertyManager(): PropertyManager = PropertyManager()

    /**
     * Get referrer for use by analytics.
     * @param context Preferably Application or Activity context.
     */
    fun getReferrerParams(context: Context): ReferrerParams {
        // A new ReferrerParams is built on each call; nothing is cached here.
        return ReferrerParams(context)
    }

    /**
     * Get the provider for the region locator.
     * @param context Preferably Application or Activity context.
     */
    fun getRegionLocator(context: Context): RegionLocator =
        RegionLocator(
            context,
            RequestQueue(
                DiskBasedCache(File(context.cacheDir, "volley")),
                BasicNetwork(HurlStack()),
                1
            )
        )

    /**
     * Get the static settings.
     */
    @SuppressLint("DiscouragedApi")
    fun getStaticSettings(context: Context): StaticSettings = staticSettings ?: run {
        // The licensing.config property names a raw resource. When the property is absent or empty
        // the text stays empty, Gson returns null for it and the line below throws. A name with no
        // matching raw resource gives identifier 0, and opening that throws.
        val json = getPropertyManager().getProperty("licensing.config")
            ?.takeIf { it.isNotEmpty() }
            ?.let { context.resources.getIdentifier(it, "raw", context.packageName) }
            ?.let { context.resources.openRawResource(it) }
            ?.let { InputStreamReader(it, Charset.defaultCharset()).buffered() }
            ?.use { it.readText() }
            .orEmpty()
        // The also block runs before the !!, so a null parse stores null and then throws; nothing
        // is cached on failure, and the next call tries again.
        Gson().fromJson(json, StaticSettings::class.java).also { staticSettings = it }!!
    }

    /**
     * Get a new subscription object.
     */
    fun getSubscription(context: Context) = Subscription(context)
}
