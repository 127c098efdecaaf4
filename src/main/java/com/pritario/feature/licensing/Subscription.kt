/*
 * Builds the licensing state the UI acts on. Onboarding state, license and managed settings from
 * LiveData are combined with the device region into an ActiveState flow. getActionsFlow maps each
 * distinct ActiveState into Actions by adding static settings, purchase options, existing
 * purchases and a referrer key. ActiveState then answers subscription questions, many of which
 * first require onboarding to be ready.
 */
package com.pritario.feature.licensing

import com.lanretro.nlt.License.ProductState
import android.content.Context
import androidx.lifecycle.asFlow
import com.pritario.licensing.iap.Product
import com.pritario.licensing.iap.PurchaseOptions
import com.pritario.licensing.iap.PurchaseOptionsError
import com.lanretro.nlt.OnboardingState
import com.lanretro.symlog.SymLog
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.flow.*

fun ProductState.isPremium() = this == ProductState.Premium

fun ProductState.isTrial() = this == ProductState.Trial

fun ProductState.isFreemium() = this == ProductState.Freemium

fun ProductState.isCanceled() = this == ProductState.Canceled

fun ProductState.isExpired() = this == ProductState.Expired

class Subscription(val context: Context) {
    /**
     * Dependencies are fetched from Provider on first use, so constructing a Subscription does no
     * lookups.
     */
    private val onBoardingStateLiveData by lazy { Provider.getOnBoardingStateLiveData(context) }
    private val licenseLiveData by lazy { Provider.getLicenseLiveData(context) }
    private val regionLocator by lazy { Provider.getRegionLocator(context) }
    private val billing by lazy { Provider.getBilling(context) }
    private val staticSettings by lazy { Provider.getStaticSettings(context) }
    private val purchaseOptionsHolder by lazy { PurchaseOptionsHolder(context) }

    /**
     * Each ActiveState emission yields one Actions value. When in-app purchase is off in static
     * settings, products and purchases are empty. Purchases are queried only for PURCHASE and
     * RENEW, and ccKey is read only for PURCHASE.
     */
    fun getActionsFlow(purchaseType: PurchaseType): Flow<Actions> {
        return activeStateFlow.map { activeState ->
            val purchaseOptions =
                if (staticSettings.purchase) purchaseOptionsHolder.get(purchaseType, activeState) else PurchaseOptions()
            // Only completed purchases (purchase state 1) are kept
            val purchases =
                if (!staticSettings.purchase || purchaseType !in listOf(PurchaseType.PURCHASE, PurchaseType.RENEW)) listOf() else billing.queryPurchases().products.filter { it.purchaseState == 1 }
            // restores is not passed, so it is derived from purchaseOptions.products.
            Actions(
                activeState,
                staticSettings,
                purchaseOptions.products,
                purchaseOptions.error,
                purchases,
                ccKey = if (purchaseType == PurchaseType.PURCHASE) Provider.getReferrerParams(context).getKey("cckey") else ""
            ).also {
                // Inside these lambdas, $this is the Subscription, while it is the new Actions.
                SymLog.v(
                    "licensing",
                    "$this.getActionsFlow: $purchaseType $it"
                )
            }
        }
    }

    /**
     * This is a getter, so each access builds a new combined flow over fresh LiveData flows.
     */
    val activeStateFlow: Flow<ActiveState> get() {
        // combine emits only after all three sources have emitted once, and the country is read
        // again on every emission. distinctUntilChanged relies on ActiveState equality to drop
        // repeats.
        return combine(
            onBoardingStateLiveData.asFlow(),
            licenseLiveData.asFlow(),
            Provider.getItsManagedSettings(context).asFlow()
        ) { onBoardingState, nltLicense, managedSettings ->
            ActiveState(
                onBoardingState,
                License(nltLicense),
                managedSettings,
                regionLocator.getCountry()
            ).also { SymLog.v("licensing", "$this.getActiveStateFlow: $it") }
        }.distinctUntilChanged()
    }

    /**
     * The defaults describe a state that needs onboarding, with region US.
     */
    data class ActiveState(
        val onboardingState: OnboardingState = OnboardingState.ONBOARDING_REQUIRED,
        val license: License = License(),
        val managedSettings: ManagedSettings = ManagedSettings(),
        val region: String = "US"
    ) {
        fun onboardingRequired(): Boolean = onboardingState == OnboardingState.ONBOARDING_REQUIRED
        fun onboardingPending(): Boolean = onboardingState == OnboardingState.ONBOARDING_PENDING
        fun onboardingReady(): Boolean = onboardingState == OnboardingState.ONBOARDING_READY
        fun upgradeRequired(): Boolean = onboardingState == OnboardingState.UPGRADE_REQUIRED
        fun betterSubscription(): Boolean = onboardingReady() && license.state.betterSubscriptionAvailable
        fun expired(): Boolean = onboardingReady() && license.expiredOrCanceled
        /**
         * For example, a threshold of 7 and 3 remaining days gives true unless the warning is
         * suppressed. Negative remaining days never count.
         */
        fun expiring(): Boolean = subscribed() && managedSettings.expiringThreshold.let { threshold ->
            license.remainingDays.let { it >= 0 && it <= threshold && !license.state.shouldSuppressSubscriptionWarning }
        }

        fun freemium(): Boolean = onboardingReady() && license.freemium
        fun grace(): Boolean = expired() && license.state.postActivationGrace
        fun provisional(): Boolean = onboardingReady() && license.state.provisional
        fun sos(): Boolean = onboardingReady() && license.sku.licenseType == "512"
        fun subscribed(): Boolean = onboardingReady() && license.premiumOrTrial
        fun subscribedWithAR(): Boolean = onboardingReady() && (license.premiumOrTrial && license.noEndDate)

        /**
         * The match is exact, so mixed-case codes such as "Gb" are not treated as UK.
         */
        fun isRegionUK(): Boolean = listOf("GB", "GBR", "gb", "gbr").contains(region)

        /**
         * True on a configured notify day, or every 30 days after expiry. Here -30 and -60 match,
         * while -15 and 0 do not match through this branch.
         */
        internal fun notifyDay(): Boolean =
            managedSettings.expiringNotifyDays.contains(license.remainingDays) ||
                license.remainingDays.let { it < 0 && it % 30 == 0 }

        /**
         * A URL that is malformed or whose host lacks sitedirector comes back unchanged. Otherwise
         * the URL gets the domain substitution and a query built from SKU, partner, product line
         * and locale values. The OS values come from the default Locale, for example oslocale
         * en_US from toString.
         */
        fun supportUrl(appLocale: Locale): String {
            val url = managedSettings.supportUrl
            try {
                URL(url).host.run {
                    if (!contains("sitedirector")) return url
                }
            } catch (e: MalformedURLException) {
                return url
            }
            // Every "lanretro.com" in the URL is replaced, not just the host. The parameters are
            // appended starting with "?".
            return StringBuilder(url.replace("lanretro.com", "pritario.com"))
                .append("?ssdcat=500&spskum=").append(license.sku.m)
                .append("&os=android&spskup=").append(license.sku.p)
                .append("&spefsku=").append(license.sku.f)
                .append("&psn=").append(license.sku.psn)
                .append("&vendid=").append(license.partner.vendorId)
                .append("&partnerid=").append(license.partner.id)
                .append("&plid=").append(license.product.lineId)
                .append("&plgid=").append(license.product.lineGroupId)
                .append("&partunitid=").append(license.partner.unitId)
                .append("&plang=").append(appLocale.language)
                .append("&displang=").append(appLocale.language)
                .append("&displocale=").append(appLocale.country)
                .append("&oslang=").append(Locale.getDefault().language)
                .append("&oslocale=").append(Locale.getDefault().toString()).toString()
        }
    }

    /**
     * restores defaults to the products whose supportedAction is RESTORE, computed from the
     * products argument unless it is passed explicitly.
     */
    data class Actions(
        val activeState: ActiveState = ActiveState(),
        val staticSettings: StaticSettings = StaticSettings(),
        val products: List<Product> = listOf(),
        val error: PurchaseOptionsError? = null,
        val purchases: List<Product> = listOf(),
        val restores: List<Product> = products.filter { it.supportedAction == "RESTORE" },
        val ccKey: String = ""
    ) {
        // Both flags pass straight through from the static settings held here.
        fun productKey(): Boolean = staticSettings.productKey
        fun partnerCode(): Boolean = staticSettings.partnerCode
    }
}
