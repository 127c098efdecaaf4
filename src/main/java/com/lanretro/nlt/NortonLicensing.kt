/*
 * Exposes licensing state to the app. The companion's init sets up the property, machine-ID, ping
 * and license-manager singletons, with the product core model last. The instance getters turn the
 * shared ProductCoreModel.productCoreLiveData stream into derived LiveData for license, product
 * instance, onboarding state and feature settings. Handler factories registered here go into the
 * shared HandlerFactories collection.
 */
package com.lanretro.nlt

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.gson.JsonObject
import com.lanretro.android.machineidentifier.MachineIdentifier
import com.lanretro.drm.malt.license.LicenseManager
import com.lanretro.drm.malt.license.LicenseWrapInfo
import com.lanretro.nlt.internal.cloudconnect.CloudConnectActivity
import com.lanretro.nlt.internal.cloudconnect.HandlerFactories
import com.lanretro.nlt.internal.cloudconnect.UpgradeChecker
import com.lanretro.nlt.internal.productinstance.AppConfigModel
import com.lanretro.nlt.internal.productinstance.LicenseModel
import com.lanretro.nlt.internal.productinstance.ProductCoreData
import com.lanretro.nlt.internal.productinstance.ProductCoreModel
import com.lanretro.nlt.internal.productinstance.ProductInstanceState
import com.lanretro.ping.Ping
import com.lanretro.ping.PingConfig
import com.lanretro.propertymanager.PropertyManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Norton licensing entry point providing access to the license model.
 */
class NortonLicensing(private val context: Context) {
    /**
     * Creates the handlers that serve licensing actions; each handler lists the action strings it
     * accepts in supportedActions.
     */
    interface HandlerFactory {
        fun create(): List<Handler>
    }

    interface Handler {
        val supportedActions: List<String>

        /**
         * Reports its result through the callback rather than a return value, with success, output
         * and error all nullable.
         */
        fun process(action: String, param: String, callback: ((success: Boolean?, output: String?, error: Exception?) -> Unit))
    }

    companion object {
        /**
         * Action to set the identity.
         */
        const val NLT_SET_IDENTITY = "nlt-set-identity"

        /**
         * Action to bind Oxygen.
         */
        const val NLT_BIND_OXYGEN = "nlt-bind-oxygen"

        /**
         * Action to get MINE data.
         */
        const val NLT_GET_MINE_DATA = "nlt-get-mine-data"

        /**
         * data key for use with [NLT_GET_MINE_DATA] to retrieve appsflyer-id
         */
        const val NLT_MINE_DATA_APPSFLYER_ID = "appsflyerId"

        const val NLT_HANDLE_VPN_PASSAGE = "nlt-handle-vpn-passage"

        // One-time initialization of the licensing components.
        @JvmStatic
        fun init(context: Context) {
            PropertyManager.init(context)
            MachineIdentifier.initialize(context)
            Ping.initialize(context, PingConfig.DEFAULT)
            // PropertyManager.init runs first so that these properties can be read here to fill
            // the LicenseWrapInfo that configures the license manager.
            LicenseManager.getInstance().initialize(context, PropertyManager().properties.let {
                LicenseWrapInfo().apply {
                    vendorId = it.getProperty("vendor.id")
                    productId = it.getProperty("product.id")
                    skuX = it.getProperty("sku.x")
                    skuMedia = it.getProperty("sku.m")
                    templateBase = it.getProperty("template.base")
                    templateInput = it.getProperty("template.input")
                    authorizationPublicKey = it.getProperty("sas.publickey")
                }
            })
            // The product core model is initialized only after the license manager has been
            // configured.
            ProductCoreModel.init(context)
        }

        /**
         * The branches are checked in order, so the first match wins. For example, an activated
         * license with an upgrade required and an EMPTY instance gives UPGRADE_REQUIRED, not
         * ONBOARDING_REQUIRED.
         */
        internal fun populateOnboardingState(context: Context, productCoreData: ProductCoreData): OnboardingState =
            when {
                productCoreData.licenseInfo.isNotActivated() -> OnboardingState.ONBOARDING_REQUIRED
                UpgradeChecker(context).isUpgradeRequired -> OnboardingState.UPGRADE_REQUIRED
                productCoreData.productInstanceState == ProductInstanceState.EMPTY -> OnboardingState.ONBOARDING_REQUIRED
                productCoreData.productInstanceState == ProductInstanceState.PENDING -> OnboardingState.ONBOARDING_PENDING
                else -> OnboardingState.ONBOARDING_READY
            }
    }

    /**
     * Clear all local licensing states.
     */
    fun clear() {
        // Resets the license manager's local license first, then clears the product core model's
        // state.
        LicenseManager.getInstance().resetLocalLicense()
        ProductCoreModel(context).clear()
    }

    /**
     * LiveData of current license information.
     */
    val licenseLiveData: LiveData<License> get() {
        // Each read of this getter builds a new MediatorLiveData, so separate callers get separate
        // instances fed by the same source.
        val ret = MediatorLiveData<License>()
        // Seeds the value from the current product core data when one exists, so it can be read
        // before the source emits.
        ProductCoreModel.productCoreLiveData.value?.let {
            ret.value = LicenseModel(context, it)
        }
        ret.addSource(ProductCoreModel.productCoreLiveData) {
            // Wraps every emission in a new LicenseModel with no equality check, unlike the other
            // getters.
            ret.value = LicenseModel(context, it)
        }
        return ret
    }

    /**
     * LiveData of current product instance information.
     */
    val productInstanceLiveData: LiveData<ProductInstance> get() {
        val ret = MediatorLiveData<ProductInstance>()
        ProductCoreModel.productCoreLiveData.value?.let {
            ret.value = it.productInstance
        }
        ret.addSource(ProductCoreModel.productCoreLiveData) {
            // Assigns only when the product instance differs by equals, so repeated identical data
            // does not notify observers again.
            if (ret.value != it.productInstance) {
                ret.value = it.productInstance
            }
        }
        return ret
    }

    /**
     * LiveData of current onboarding state.
     */
    val onboardingStateLiveData: LiveData<OnboardingState> get() {
        val ret = MediatorLiveData<OnboardingState>()
        ProductCoreModel.productCoreLiveData.value?.let {
            ret.value = populateOnboardingState(context, it)
        }
        ret.addSource(ProductCoreModel.productCoreLiveData) {
            val onboardingState = populateOnboardingState(context, it)
            // Recomputes the onboarding state on each emission but notifies only when it changes,
            // e.g. PENDING data arriving twice yields one ONBOARDING_PENDING update.
            if (onboardingState != ret.value) {
                ret.value = onboardingState
            }
        }
        return ret
    }

    /**
     * LiveData of feature settings.
     */
    val featureSettingsLiveData: LiveData<JsonObject> get() {
        val ret = MediatorLiveData<JsonObject>()
        ProductCoreModel.productCoreLiveData.value?.let {
            // Builds the feature settings in a GlobalScope coroutine and uses postValue rather
            // than setting value, because the work runs off the main thread.
            GlobalScope.launch {
                val appConfigModel = AppConfigModel(context, it)
                ret.postValue(appConfigModel.getFeatureSetting())
            }
        }
        ret.addSource(ProductCoreModel.productCoreLiveData) {
            GlobalScope.launch {
                val appConfigModel = AppConfigModel(context, it)
                ret.postValue(appConfigModel.getFeatureSetting())
            }
        }
        return ret
    }

    /**
     * Get last Cloud Connect result.
     */
    fun getLastCloudConnectResult(): CCActionResult {
        // Delegates to CloudConnectActivity, which reads the last result using this instance's
        // context.
        return CloudConnectActivity.getLastCCActionResult(context)
    }

    /**
     * Register a [HandlerFactory] providing handlers for licensing actions.
     */
    fun registerHandlerFactory(factory: HandlerFactory) {
        // Adds the factory to the shared HandlerFactories collection.
        HandlerFactories.add(factory)
    }
}
