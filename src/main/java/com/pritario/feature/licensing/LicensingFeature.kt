/*
 * Turns subscription and license state into app-level effects: it hands each registered feature
 * its slice of the license settings, derives this feature's setup status, and offers entry points
 * for the home dialog, side menu and settings screens. onCreate drives everything. It initialises
 * the licensing libraries, registers two observers that keep per-feature settings current, and
 * starts lifecycle-bound collectors of the subscription state. These collectors refresh the
 * notification, log analytics and may post an expiring dialog. The homeDialog value is shared
 * state: updateHomeDialogs writes it, and the "HomeDialog" entry point reads it.
 */
package com.pritario.feature.licensing

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import com.google.gson.JsonObject
import com.pritario.appsdk.EntryPoint
import com.pritario.appsdk.Feature
import com.pritario.appsdk.FeatureMetadata
import com.pritario.appsdk.FeatureStatus
import com.pritario.appsdk.requireApp
import com.pritario.feature.licensing.prompt.ExpiringDialogFragment
import com.pritario.feature.licensing.prompt.NotificationController
import com.pritario.feature.licensing.settings.AboutEntryFragment
import com.pritario.feature.licensing.sidepanel.LicensingFragment
import com.lanretro.nlt.NortonLicensing
import com.lanretro.propertymanager.PropertyManager
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class LicensingFeature(context: Context, metadata: FeatureMetadata) : Feature(context, metadata) {
    /**
     * Derived lazily from this feature's own managedSettings, which updateFeatureSettings may set
     * or clear.
     */
    internal val itsManagedSettings: LiveData<ManagedSettings> by lazy {
        Provider.getManageSettings(managedSettings)
    }
    private val notificationController: NotificationController by lazy {
        Provider.getNotificationController(context)
    }
    internal val subscription: Subscription by lazy {
        Provider.getSubscription(context)
    }
    override val entitlement: LiveData<FeatureStatus.Entitlement> by FeatureStatus.AlwaysEnabledEntitlement()
    /**
     * Holds at most one pending dialog. It starts with no value, so the mapped "HomeDialog"
     * LiveData emits nothing until updateHomeDialogs posts one.
     */
    internal val homeDialog: MutableLiveData<EntryPoint> by lazy { MutableLiveData<EntryPoint>() }

    /**
     * Each feature gets the sub-object stored under its featureId. A missing key leaves other
     * features' settings untouched, but clears this feature's own. For example, a null
     * licenseSettings makes every lookup null, so only this feature's managedSettings becomes
     * null.
     */
    fun updateFeatureSettings(licenseSettings: JsonObject?, features: List<Feature>) {
        for (feature in features) {
            val featureSettings = licenseSettings?.getAsJsonObject(feature.featureId)
            SymLog.d("licensing", "updateFeatureSettings: ${feature.featureId} $featureSettings")
            if (featureSettings != null) {
                feature.managedSettings.value = featureSettings
            } else if (feature.featureId == featureId) {
                feature.managedSettings.value = null
            }
        }
    }

    override fun getEntryPoints(
            purpose: String, specs: Set<String>): LiveData<List<EntryPoint>> {
        return when (purpose) {
            "HomeDialog" -> {
                // Turns a null value into an empty list, so observers always receive a list.
                homeDialog.map {
                    if (it != null) listOf(it) else emptyList()
                }
            }
            "NavDrawerMenu" -> {
                // Fixed single-item lists. The priority comes from the app's tag map and falls
                // back to 0 when the tag is absent.
                MutableLiveData(
                        listOf(EntryPoint(LicensingFragment::class.java.name,
                                "sidepanel_licensing",
                                "HomeDialog", "NoSpec",
                                requireApp(context).entryPointTagPriorityMap["sidepanel_licensing"]
                                        ?: 0)))
            }
            "Settings" -> {
                MutableLiveData(
                        listOf(EntryPoint(
                                AboutEntryFragment::class.java.name,
                                "settings-about",
                                "Settings",
                                "TileSpec1",
                                requireApp(context).entryPointTagPriorityMap["settings-about"]
                                        ?: 0)))
            }
            else -> super.getEntryPoints(purpose, specs)
        }
    }

    override fun onCreateNavGraph(navInflater: NavInflater): NavGraph {
        return navInflater.inflate(R.navigation.license_nav_graph)
    }

    override val setup: LiveData<FeatureStatus.Setup> get() {
        // The getter builds a new LiveData on every access. A state that is onboarding-ready and
        // not expired gives DONE; any other state, including an expired one, gives REQUIRED.
        return subscription.activeStateFlow.map {
            if (it.onboardingReady() && !it.expired()) FeatureStatus.Setup.DONE else FeatureStatus.Setup.REQUIRED
        }.asLiveData()
    }

    override fun onCreate() {
        super.onCreate()
        PropertyManager.init(context)
        NortonLicensing.init(context)

        val featureSettings = Provider.getFeatureSettings(context)
        // Re-applies the current settings whenever a feature is created, so features registered
        // after the settings arrived still receive their slice.
        requireApp(context).featureCreatedLiveData.observe(this, Observer {
            updateFeatureSettings(featureSettings.value, requireApp(context).features)
        })
        // Applies freshly emitted settings to every feature known at that moment.
        featureSettings.observe(this, Observer {
            updateFeatureSettings(it, requireApp(context).features)
        })

        // Starts its own collector. With the two below, three coroutines follow subscription and
        // account state until the lifecycle ends.
        updateHomeDialogs()
        // update notification content
        lifecycleScope.launch {
            subscription.activeStateFlow.collect {
                notificationController.update(it)
                Provider.analytics.logLicenseState(context, it.license)
            }
        }
        // analytics
        lifecycleScope.launch {
            Provider.getAccountManager().accountFlow.collect {
                // Every non-null emission logs a login, including repeated emissions for the same
                // account.
                if (it != null) {
                    Provider.analytics.logLogin(context)
                }
            }
        }
    }

    // Shows the expiring dialog on the home screen at most once per notification day.
    private fun updateHomeDialogs() {
        lifecycleScope.launch {
            subscription.activeStateFlow.collect {
                SymLog.d("licensing", "updateHomeDialogs: $it")
                val dayOfYear = Provider.getDayOfYear()
                val preferences = Provider.getPreferences(context)
                if (it.expiring() && it.notifyDay() &&
                        !preferences.isNotifiedForDay("expiring_popup", dayOfYear)) {
                    // The day is saved before the dialog is posted, so a second expiring emission
                    // on the same day fails the check. For example, the first emission on day 120
                    // posts the dialog, later emissions on day 120 are skipped, and day 121 can
                    // post again.
                    preferences.saveNotifiedForDay("expiring_popup", dayOfYear)
                    homeDialog.value = EntryPoint(ExpiringDialogFragment::class.java.name,
                            "expiring_popup",
                            "HomeDialog", "NoSpec",
                            requireApp(context).entryPointTagPriorityMap["expiring_popup"]
                                    ?: 0)
                }
            }
        }
    }
}
