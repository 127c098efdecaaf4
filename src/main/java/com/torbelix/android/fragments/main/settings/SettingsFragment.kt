/*
 * Settings screen fragment that hosts a Compose UI inside an inflated layout and hands the Compose
 * content this fragment instance, which can reach the internal handlers below. onCreate reads the
 * optional tab from the navigation arguments into url, title and mainDomain. onViewCreated
 * resolves the zone and pushes ad-block whitelist state into SettingsViewModel, then pushes it
 * again on every ad-block change while the view is started. The handlers record analytics and
 * navigate. Results from the search engine picker and the PIN screen return through
 * onNavigationResult, matched by the request codes in the companion object.
 */
package com.torbelix.android.fragments.main.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.avast.android.core.account.AccountState
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.adblock.WhitelistVM
import com.torbelix.android.analytics.IT
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.core.R
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.pincode.util.PinTarget
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.utils.ActivityUtils
import com.torbelix.android.utils.BrandedInitializer
import com.torbelix.android.utils.BrandedNavigator
import com.torbelix.android.utils.DomainUtils
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.TentaUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@AndroidEntryPoint(AMainFragment::class)
class SettingsFragment : Hilt_SettingsFragment() {

    override val screen: TrackedScreen = TrackedScreen.Settings
    override val layoutResource = R.layout.fr_settings
    override val currentDestinationId = R.id.nav_settings

    /**
     * Set once in onViewCreated; every zone-dependent navigation below silently does nothing while
     * this is null.
     */
    internal var zoneModel: ZoneModel? = null
    /**
     * url, title and mainDomain stay null when the arguments carry no tab.
     */
    internal var url: String? = null
    internal var mainDomain: String? = null
    internal var title: String? = null
    private var blockedCount: Int = 0
    /**
     * Only assigned inside the ad-block change collector. The first update in onViewCreated passes
     * its own whitelist check without storing it here, so this reads false until the flow first
     * emits.
     */
    internal var globalWhitelisted: Boolean = false
    internal var pendingFlag: Boolean = false

    /**
     * Activity-scoped, so whitelist state and its change flow are shared with other fragments of
     * the same activity; the three view models below are scoped to this fragment.
     */
    val whitelistVM: WhitelistVM by activityViewModels()
    internal val settingsViewModel : SettingsViewModel by viewModels()
    private val prefPropsViewModel: PrefPropsViewModel by viewModels()
    private val myAccountViewModel: MyAccountViewModel by viewModels()

    /**
     * Registered as a property initializer, because registerForActivityResult must be called
     * before the fragment is created; the callback forwards the role-request result to
     * ActivityUtils.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                ActivityUtils.onRequestRoleResult(activity, navSharedState, result)
            }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The superclass inflates layoutResource; the ComposeView inside it then gets the Compose
        // content.
        val layout = super.createView(inflater, container)
        layout.findViewById<ComposeView>(R.id.compose_view_settings)
            .setContent { CreateViewContent(this@SettingsFragment)() }
        return layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = SettingsFragmentArgs.fromBundle(requireArguments())
        val tabModel = args.tab
        if (null != tabModel) {
            url = tabModel.url
            title = tabModel.title
            // A blank or null URL yields a null mainDomain instead of calling DomainUtils. For
            // example, a tab with an empty url leaves mainDomain null, and onHostAdsSwitch then
            // ignores the switch.
            mainDomain =
                if (StringUtils.isBlank(url)) null else DomainUtils.getMainDomain(url)
        }
        blockedCount = args.blockedCount
    }

    override fun onDestroy() {
        activityLauncher.unregister()
        super.onDestroy()
    }

    override fun onNavigationResult(requestCode: String, resultCode: Int, result: Bundle?): Boolean {
        // Returning true consumes the request code even when the picker returns no result or a
        // non-zero code, so a cancelled picker changes nothing.
        if (RC_SE == requestCode) {
            if (resultCode == 0 && result != null) {
                // The picker's selected engine id arrives as a Long under "result" and is stored
                // under SE_ID in the props.
                val selectedSE = result.getLong("result")
                analyticsManager.record(IT.MSETTINGS_SEARCHENGINE,
                    params = mapOf("engine" to selectedSE))
                prefPropsViewModel[PrefLiterals.SE_ID] = selectedSE // Save this in props
            }
            return true
        }
        else if (RC_PIN == requestCode) {
            // The reset runs only when the PIN screen reports true under "result" with result code
            // 0.
            if((resultCode == 0) && result != null &&
                    result.getBoolean("result")) {
                (requireActivity() as MainActivity).reset()
            }
            return true
        }
        return super.onNavigationResult(requestCode, resultCode, result)
    }

    override fun onResume() {
        super.onResume()
        // Checked again on every resume, so a change made while the fragment was paused, for
        // example through the role request or system settings, reaches the view model. The flag
        // passed is the negation of shouldTriggerDefaultAppIntent.
        settingsViewModel.setDefaultBrowser(
            !ActivityUtils.shouldTriggerDefaultAppIntent(requireContext()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = SettingsFragmentArgs.fromBundle(requireArguments())
        // The model for the view model's active zone id takes priority; the zone passed in the
        // arguments is used only when that lookup returns null.
        zoneModel = zoneViewModel.getZoneModel(settingsViewModel.activeZoneId) ?: args.zone
        settingsViewModel.zone = zoneModel
        settingsViewModel.update(
            whitelistVM.isGlobalWhitelisted(url),
            whitelistVM.isLocalWhitelisted(url),
            blockedCount,
            mainDomain
        )

        //  Observe whitelist changes
        val adBlockChangeFlow: Flow<Boolean> = whitelistVM.adBlockChangeFlow
        val owner = viewLifecycleOwner
        // The collector runs in the view's lifecycle scope. repeatOnLifecycle cancels it when the
        // view stops and restarts it on start, so updates never reach a destroyed view.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                adBlockChangeFlow.collect {
                    globalWhitelisted = whitelistVM.isGlobalWhitelisted(url)
                    settingsViewModel.update(
                        globalWhitelisted,
                        whitelistVM.isLocalWhitelisted(url),
                        blockedCount,
                        mainDomain
                    )
                }
            }
        }
    }

    internal fun onSetDefaultBrowser() {
        ActivityUtils.toggleDefaultBrowser(activity, activityLauncher, navSharedState)
        analyticsManager.recordInteraction(screen, "default_browser")
    }

    internal fun onHostAdsSwitch(checked: Boolean) {
        // Requires a host; with no tab or a blank URL the switch is ignored.
        if (StringUtils.isNotBlank(mainDomain)) {
            // A global whitelist entry overrides the per-host switch, so the local whitelist is
            // left unchanged and the ad-block screen for the zone opens instead.
            if (globalWhitelisted) {
                zoneModel?.let {
                    navigate(SettingsFragmentDirections.actionGlobalToAdblock(it.id))
                }
            } else {
                // checked means ads are blocked on this host. Turning it on removes mainDomain
                // from the local whitelist; turning it off adds it, together with the tab title.
                if (checked) {
                    whitelistVM.removeFromLocalWhitelist(mainDomain!!)
                } else {
                    whitelistVM.addToLocalWhitelist(mainDomain!!, title)
                }
                settingsViewModel.setHostAdBlockedOn(checked)
                analyticsManager.recordInteraction(screen, "switch_adblock", if (checked) "ON" else "OFF")
            }
        }
    }

    internal fun onFeedback() {
        val hasPremiumAccess = clientVM.client.isPro
        analyticsManager.recordInteraction(screen, "help_and_feedback")
        // Whether the client is Pro decides which feedback destination BrandedNavigator returns.
        val feedbackDirection = BrandedNavigator.getFeedbackDirection(hasPremiumAccess)
        if (null == feedbackDirection) {
            // Fallback when there is no feedback screen: e-mail the support address
            startActivity(TentaUtils.getEmailIntent(LinkManager.current().supportEmailAddress,
                getString(com.torbelix.android.ui.R.string.contact_us_subject),
                getString(com.torbelix.android.ui.R.string.feedback)))
        }
        else navigate(feedbackDirection)
    }

    internal fun navigateToAdBlock() {
        analyticsManager.recordInteraction(screen, "adblock")
        zoneModel?.let {
            navigate(SettingsFragmentDirections.actionGlobalToAdblock(it.id))
        }
    }

    internal fun navigateToBrowserLock() {
        navigate(SettingsFragmentDirections.actionSettingsToBrowserlock())
        analyticsManager.recordInteraction(screen, "browser_lock")
    }

    internal fun navigateToAdvancedSettings() {
        analyticsManager.recordInteraction(screen, "advanced_settings")
        zoneModel?.let {
            navigate(SettingsFragmentDirections.actionGlobalToAdvancedSettings(it.id))
        }
    }

    internal fun navigateToBrowserVpn() {
        analyticsManager.recordInteraction(screen, "browser_vpn")
        zoneModel?.let {
            navigate(SettingsFragmentDirections.actionGlobalToBrowservpn(it.id))
        }
    }

    internal fun navigateToManageSubs() {
        // With no directions available, nothing is navigated and no interaction is recorded.
        BrandedNavigator.getDirectionsForAtManageSubs()?.let {
            navigate(it)
            analyticsManager.recordInteraction(screen, "manage_subs")
        }
    }

    internal fun navigateToPrivacyStatistics() {
        analyticsManager.recordInteraction(screen, "privacy_statistics")
        zoneModel?.let {
            navigate(SettingsFragmentDirections.actionGlobalToPrivacyStatistics(it.id))
        }
    }

    internal fun navigateToSecurityScanner() {
        analyticsManager.recordInteraction(screen, "security_scan")
        zoneModel?.let {
            // This destination receives the whole zone model, unlike the others, which get only
            // its id.
            navigate(SettingsFragmentDirections.actionGlobalToSecurityscan(it))
        }
    }

    internal fun navigateToDwVpn() {
        navigate(SettingsFragmentDirections.actionGlobalToDeviceWide())
        analyticsManager.recordInteraction(screen, "dw_settings")
    }

    internal fun navigateToAbout() {
        navigate(SettingsFragmentDirections.actionSettingsToAbout())
        analyticsManager.recordInteraction(screen, "about_browser")
    }

    internal fun navigateToWidgets() {
        navigate(SettingsFragmentDirections.actionGlobalToAppwidgets())
        analyticsManager.recordInteraction(screen, "app_widgets")
    }

    internal fun navigateToMediaVault() {
        navigate(SettingsFragmentDirections.actionGlobalToVault())
        analyticsManager.recordInteraction(screen, "media_vault")
    }

    internal fun navigateToPasswordManager() {
        analyticsManager.recordInteraction(screen, "pass_manager")
        navigate(SettingsFragmentDirections.actionGlobalToPasswordManager())
    }

    internal fun navigateToSearchEngine() {
        analyticsManager.recordInteraction(screen, "search_engine")
        zoneModel?.let {
            // RC_SE makes the picker's choice come back to onNavigationResult; the current engine
            // id is passed so the picker opens on it.
            navigate(SettingsFragmentDirections.actionGlobalToSearchEngine(settingsViewModel.seId, it.id, RC_SE))
        }
    }

    internal fun navigateToMyAccount() {
        val url = requireContext().getString(com.torbelix.android.ui.R.string.my_account_url)
        // Checks run in order. A user who is not signed in goes to sign-in. A signed-in user goes
        // to sync management when sync is available. Otherwise the account URL opens in a new tab,
        // but only if the string resource is non-empty.
        if (myAccountViewModel.storedAccountState != AccountState.SIGNED_IN) {
            // Not signed in: start the sign-in flow.
            BrandedInitializer.startSignInFlow(this)
        } else if (settingsViewModel.isSyncAvailable) {
            // Already signed in: if sync is available, go directly to the sync options.
            navigate(MainNavigationDirections.actionGlobalToManageSync())
        } else if (url.isNotEmpty()) {
            openBrowser(url)
        }
    }

    internal fun openBrowser(url: String?) {
        url?.let {
            // createTab returns a flow rather than the tab; first() below suspends until the new
            // tab is emitted.
            val singleTabFlow = zoneViewModel.createTab(0, it)
            val owner = viewLifecycleOwner
            // Wait for the new tab, then open it
            owner.lifecycleScope.launch {
                val tab = singleTabFlow.first()
                navigate(MainNavigationDirections.actionGlobalToBrowser(tabId = tab.id))
            }
        }
    }

    internal fun resetAction() {
        analyticsManager.recordInteraction(screen, "reset_browser")
        // When pinManager.isDefault is true, the reset runs at once. Otherwise the PIN screen
        // opens for result with RC_PIN, and onNavigationResult performs the reset after a
        // successful entry.
        if (pinManager.isDefault) {
            (requireActivity() as MainActivity).reset()
        }
        else {
            startNavigationForResult(SettingsFragmentDirections.actionGlobalToPin(
                PinTarget.RESET.name, RC_PIN, "fromsettings"))
        }
    }

    internal fun navigateToDevelopersOption() {
        navigate(SettingsFragmentDirections.actionGlobalToDevelopers())
    }

    companion object {
        /**
         * These strings are compared by value in onNavigationResult to decide which result branch
         * handles a navigation result.
         */
        private const val RC_SE = "rc.settings.fragment.search.engine"
        private const val RC_PIN = "rc.settings.fragment.pin.code"
    }

}
