package com.torbelix.android.activities

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.avast.android.core.account.BrowserAccount
import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.avast.android.secure.browser.mycomm.account.AccountManager
import com.torbelix.android.client.listeners.PurchaseCallback
import com.torbelix.android.client.listeners.PurchaseHandler
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.foreground.LifecycleTracker
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.utils.BrandedInitializer
import com.torbelix.android.utils.DeveloperUtils
import com.torbelix.android.utils.Logger
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

/**
 * Base activity that subclasses complete by supplying layoutResId and the beforeCreate and init
 * hooks; it sets up the window, runs a one-time subscription migration once AppVM reports
 * readiness, and routes back navigation and state saving through the nav host's controller.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class ATentaActivity : Hilt_ATentaActivity(), ITentaActivity {

    init {
        // Runs at construction, so tracking starts before onCreate or any lifecycle callback
        // reaches this activity.
        LifecycleTracker.startTracking(this)
    }

    /**
     * Layout inflated by onCreate, after beforeCreate and before init.
     */
    abstract val layoutResId: Int

    /**
     * Moves a legacy "account.subscription" record into the pro-feature preference; the key is
     * deleted on first sight, so the migration is attempted at most once per stored record.
     */
    private fun handlePreviousSubscription() {
        Logger.BILLING.v { "handling previous subscription" }
        val repo = retrieveGlobalPropsRepository(applicationContext)
        try {
            // get the json object stored in the 'account.subscription' field
            val subscriptionJsonStr = repo.getString("account.subscription", null)
            // The key is removed before parsing, so a malformed payload that throws below is
            // discarded rather than retried.
            if (subscriptionJsonStr != null) {
                // delete account subscription data
                repo.delete("account.subscription")
                /* Only apply migrations if:
                 * - a session is stored
                 * - no pro feature is stored yet
                 * */
                if (repo.getString(PrefLiterals.AUTH_SESSION, null) != null &&
                    repo.getString(PrefLiterals.BILLING_PRO_FEATURE, null) == null
                ) {
                    // get 'account.subscription' json object and manipulate
                    val ob = JSONObject(subscriptionJsonStr)
                    // A missing expiry becomes 0, which is never later than now, so such records
                    // are dropped without storing a feature.
                    val expiration = ob.optLong("expiryTimeMillis", 0)
                    // optString yields an empty string when the field is absent; that contains no
                    // "buynow", so the flag is passed as true.
                    val sku = ob.optString("purchase_sku")
                    // Only still-valid subscriptions migrate; with expiryTimeMillis one day ahead
                    // of now, a feature is stored, while one millisecond in the past stores
                    // nothing.
                    if (expiration > System.currentTimeMillis()) {
                        /* Migrate the still valid subscription into a pro feature;
                         * "buynow" SKUs are stored with the flag cleared. */
                        ProFeature(
                            expiration,
                            "ASB.WalletKey.Migrated",
                            null, sku, !StringUtils.contains(sku, "buynow")
                        ).let { feature ->
                            { "storing feature $feature" }
                            // Storing this value makes the BILLING_PRO_FEATURE check fail on any
                            // later run, so an existing feature is never overwritten.
                            repo.set(PrefLiterals.BILLING_PRO_FEATURE, feature.toJson())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
            { e }
        }
    }

    /**
     * Create and set content view (according to [layoutResId])
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        beforeCreate()
        setContentView(layoutResId)
        // Display-cutout modes exist from API 28; non-landscape layouts extend into the short-edge
        // cutout, landscape avoids it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE)
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                else
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        }

        // initialize me
        init(savedInstanceState)

        // The migration and repo debug setup wait until repositories are ready, because both read
        // the global props repository.
        AppVM.onReposAndMetafsReady {
            // Preference reads and JSON parsing run off the main thread, and the job is cancelled
            // if the activity's lifecycle ends first.
            lifecycleScope.launch(Dispatchers.IO) {
                handlePreviousSubscription()
            }
            DeveloperUtils.getInstance().setupRepoDebug(this@ATentaActivity)
        }
    }


    /**
     * Saves the navigator state of [navController]
     * (see [NavController.saveState])
     *
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        // Requires a NavHostFragment to be present; otherwise the non-null assertion throws
        // NullPointerException.
        super.onSaveInstanceState(outState)
        val controller: NavController = navController!!
        outState.putBundle("nav-state", controller.saveState())
    }

    override fun onSupportNavigateUp(): Boolean {
        // Same precondition as onSaveInstanceState: a missing nav host throws here.
        val controller: NavController = navController!!
        return controller.navigateUp()
    }

    /**
     * Retrieve the [NavController] object associated with a [NavHostFragment] held
     * by this Activity.
     *
     * @return navController - null if the container is not a [NavHostFragment]
     * or the lookup fails
     */
    val navController: NavController?
        get() {
            // Looked up again on each access rather than cached, so it follows the fragment
            // manager's current state.
            return try {
                // find the nav host fragment
                when (val fragment = supportFragmentManager
                    .findFragmentById(
                        BrandedInitializer.getNavHostFragmentId()
                    )) {
                    is NavHostFragment -> fragment.navController
                    else -> {
                        // return null
                        null
                    }
                }
            } catch (e: Exception) {
                // handle exception
                Logger.BILLING.et(e) { javaClass.simpleName }
                // Lookup failures are logged under the BILLING logger with the activity's class
                // name and reported as null.
                null
            }
        }

    /**
     * Runs the purchase flow for a tier, then notifies PurchaseHandler and the optional callback,
     * in that order, even when no feature results.
     */
    fun purchase(
        billingManager: BillingManager,
        accountManager: AccountManager,
        tier: ProOffer,
        callback: PurchaseCallback?
    ) {
        // Bound to lifecycleScope, so leaving the activity cancels an unfinished purchase before
        // any handler runs.
        lifecycleScope.launch(Dispatchers.IO) {
            Logger.BILLING.i { "billingManager.license.state: ${billingManager.license.state}" }
            val proFeature: ProFeature? = billingManager.license.purchase(this@ATentaActivity, tier)
            Logger.BILLING.i { "purchase done: $proFeature" }
            Logger.BILLING.i { "billingManager.license.state: ${billingManager.license.state}" }
            PurchaseHandler.handlePurchase(tier, proFeature)
            callback?.handlePurchase(tier, proFeature)
            // The license is wired to the account only when an account is currently signed in.
            val acc: BrowserAccount? = accountManager.account.value
            acc?.run {
                billingManager.wireLicenseToAccount(this)
            }
        }
    }
}
