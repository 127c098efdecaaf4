/*
 * A base fragment for a main content screen tied to one zone and tab, which subclasses extend.
 * setupForZone reads the zone and tab ids from the arguments. onViewCreated requires a parent
 * fragment that implements ContentSwitcher, keeps it in contentSwitcher, and then checks
 * contextual messages. Menu handlers route to navigation destinations using the shared zoneId.
 * Results from the tabs screen and the browser menu come back through onNavigationResult, and a
 * new zone picked there goes to the abstract handleFocusedZoneIdChange. onDestroyView clears
 * contentSwitcher through cleanupViews.
 */
package com.torbelix.android.fragments.main

import android.app.DownloadManager.ACTION_VIEW_DOWNLOADS
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.avast.android.core.app.AppInfo
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.android.material.badge.ExperimentalBadgeUtils
import com.torbelix.android.components.addressbar.AmpTilesViewModel
import com.torbelix.android.components.cm.CM
import com.torbelix.android.components.cm.cards.CmCard
import com.torbelix.android.components.notifiable.Notifiable
import com.torbelix.android.components.notifiable.NotifiableViewModel
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.foreground.ProposedAction
import com.torbelix.android.fragments.main.antitrack.AtViewModel
import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.repo.main.SyncViewModel
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.props.GlobalPropsViewModel
import com.torbelix.android.utils.BrandedNavigator
import com.torbelix.android.utils.collectLifecycleAware
import com.torbelix.android.utils.collectSingleLifecycleAware
import com.torbelix.android.vault.retrieveMediaVaultManager
import com.torbelix.android.vpn.VpnFeatureManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow

@AndroidEntryPoint(AMainFragment::class)
@ExperimentalPagerApi
@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@ExperimentalFoundationApi
abstract class MainContentFragment : Hilt_MainContentFragment(), TextView.OnEditorActionListener, Notifiable {

    /**
     * The contract the parent fragment must fulfil; onViewCreated throws if the parent does not
     * implement it.
     */
    interface ContentSwitcher {
        fun switchTo(zoneId: Long, tabId: Long)
        fun onSetupFinished()
        fun checkForTargets()
    }

    @Inject lateinit var appInfo: AppInfo

    val bookmarkViewModel: BookmarkViewModel by viewModels()
    val syncViewModel: SyncViewModel by activityViewModels()
    override val notifiableViewModel: NotifiableViewModel by activityViewModels()
    val globalPropsViewModel : GlobalPropsViewModel by viewModels()
    val atViewModel: AtViewModel by activityViewModels()
    val ampTilesViewModel: AmpTilesViewModel by activityViewModels()
    @Inject
    lateinit var vpnFeatureManager : VpnFeatureManager

    /**
     * Set from the browser VPN location only when onZoneChanged accepts a new zone.
     */
    var locationId:Long = 0

    open fun initializeViews(mainContent: ViewGroup) {
    }
    /**
     * Only the tabs item is handled here; it opens tabs under REQUEST_CODE_ZONE_ID, so the chosen
     * zone returns through onNavigationResult.
     */
    open fun onItemClicked(@IdRes id: Int) {
        when {
            id == com.torbelix.android.core.R.id.nav_tabs -> startNavigationForResult(MainFragmentDirections.actionMainToTabs(zoneId, REQUEST_CODE_ZONE_ID))
            else -> {}
        }
    }

    /**
     * Returns whether the action was consumed. SHOW_TABS is always consumed. For value 9, the
     * result equals UpgradeManager.available, and navigation happens only when that is true. Any
     * other value returns false.
     */
    open fun handleProposedAction(action: Byte) : Boolean = when {
        action == ProposedAction.SHOW_TABS -> {
            navigate(MainFragmentDirections.actionMainToTabs(zoneId))
            true
        }
        action == 9.toByte() -> UpgradeManager.available
            .also { if (it) navigate(MainFragmentDirections.actionGlobalToUpsell(-2)) }
        else -> false
    }

    /**
     * A null zone resets the switcher to zone 0 and tab 0. Otherwise the new zone is ignored when
     * the browser VPN location exists, is not remote and the VPN feature is available; in every
     * other case zone and locationId are updated.
     */
    open fun onZoneChanged(newZone: ZoneModel?) {
        if (newZone == null) {
            contentSwitcher!!.switchTo(0, 0)
            return
        }
        val preferenceLocation = vpnCenterViewModel.browserVpnLocationId
        val location = vpnCenterViewModel.getLocation(preferenceLocation!!)
        if (location != null && !location.isRemote && vpnFeatureManager.hasVpnFeatureAvailable) {
             return
        }

        zone = newZone
        locationId = vpnCenterViewModel.browserVpnLocationId!!
    }

    /**
     * Any stored zone id above 2 becomes 1 (for example, 5 becomes 1), while 0, 1 and 2 are kept.
     * The parent is looked up only if no switcher is set yet; a non-null parent that is not a
     * ContentSwitcher makes the cast throw.
     */
    open fun setupForZone() {
        requireArguments().let {
            zoneId = it.getLong(KEY_ZONEID)
            if (zoneId > 2L) {
                zoneId = 1L
            }
            tabId = it.getLong(KEY_TABID)
        }

        if (contentSwitcher == null) {
            contentSwitcher = parentFragment as ContentSwitcher?
        }
        contentSwitcher?.onSetupFinished()
    }

    /**
     * Null or blank urls are ignored. The created tab is collected once for the view lifecycle,
     * and its value is discarded.
     */
    open fun openBrowser(url: String?) {
        if (url.isNullOrBlank()) return
        val createTab: SharedFlow<TabModel> = zoneViewModel.createTab(zoneId, url)
        createTab.collectSingleLifecycleAware(viewLifecycleOwner) { }
    }

    override fun onBackPressed() {
        handleBackButton()
    }

    /**
     * By default, back finishes the host activity; subclasses override this for in-page history.
     */
    open fun handleBackButton() {
        requireActivity().finish()
    }

    /**
     * Called from onDestroyView. After this, calls that use contentSwitcher with ?. do nothing.
     */
    open fun cleanupViews() {
        contentSwitcher = null
    }

    /**
     * The zone model is requested before subclass views are built.
     */
    override fun init(mainContent: ViewGroup , savedInstanceState: Bundle?) {
        zoneViewModel.getZoneModel(zoneId)
        initializeViews(mainContent)
    }

    fun onBrowserTipsMenu() {

    }

    fun onHistoryMenu() {
        // Sync jobs start before navigation; the numeric argument is passed on unchanged.
        syncViewModel.startSyncJobs(zoneId, 40781)
        navigate(MainFragmentDirections.actionGlobalToHistory(zoneId))
    }

    fun onBookmarksMenu() {
        syncViewModel.startSyncJobs(zoneId, 32904)
        // The bookmarks screen opens only once a root id is known; if it is null, nothing happens.
        val rootId = bookmarkViewModel.rootId
        if (rootId != null) {
            val title = getString(com.torbelix.android.ui.R.string.bookmarks)
            navigate(MainFragmentDirections.actionGlobalToBookmarks(zoneId, rootId, title))
        }
    }

    fun onDownloadsMenu() {
        // Opens the in-app vault when it is available, and the system downloads screen otherwise.
        val mediaVaultManager = retrieveMediaVaultManager(requireContext())
        if (mediaVaultManager.available) {
            navigate(MainFragmentDirections.actionGlobalToVault())
        } else {
            startActivity(Intent(ACTION_VIEW_DOWNLOADS))
        }
    }

    fun onAntiTrackStatsClick() {

        // The navigator may return no directions, in which case nothing is opened.
        BrandedNavigator.getDirectionsForAtStats()?.let { navigate(it) }
    }

    fun onAntiTrackSettingsClick() {
        BrandedNavigator.getDirectionsForAtSettings()?.let { navigate(it) }
    }

    fun onNewTabMenu() {
        // Chooses the other preset: a zone with preset 1 looks for preset 2, and anything else,
        // including no zone, looks for preset 1. If no zone with that preset exists, the lookup
        // yields 0 and nothing happens.
        val presetId = if (zone?.presetId == 1) 2 else 1
        val zoneId = zoneViewModel.getFirstZoneIdWithPreset(presetId) ?: 0L
        if (zoneId != 0L) {
            navigate(MainFragmentDirections.actionGlobalToMainReload(zoneId, 0L))
        }
    }

    @CallSuper
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true when the text is empty after trimming characters up to space; for example,
        // "  " gives true. Overrides must call super.
        return v.text.toString().trim { it <= ' ' }.isEmpty()
    }

    @ExperimentalBadgeUtils
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val parent : Fragment? = parentFragment
        // Set before super.onViewCreated so that the base setup can already use the switcher.
        contentSwitcher = if (parent is ContentSwitcher) parent else throw RuntimeException("MainContentFragment must be added to a fragment that implements ContentSwitcher!")
        super.onViewCreated(view , savedInstanceState)
        // Collected only for the view lifecycle; the values are ignored.
        syncViewModel.needsCustomPassphrase.collectLifecycleAware(viewLifecycleOwner) {}
        checkContextualMessages()
    }

    @CallSuper
    open fun checkContextualMessages() {
        // The property is set only when appInfo.update is false, before the notice is tried. If
        // the notice was not shown and the fragment is still attached, the custom mode choice card
        // is tried next.
        if (!appInfo.update) {
            globalPropsViewModel.set("CmModesReworkNotice.HandleUserInteraction", true)
        }
        CM.MODES_REWORK_NOTICE.tryIntercept(this)
            .onFirst { shown: Boolean? ->

            if (host == null) return@onFirst
            if (shown == false) {
                CM.DISABLED_CUSTOM_MODE_CHOICE.tryIntercept(this)
                    .onFirst { }
            }
        }
    }

    override fun onDestroyView() {
        cleanupViews()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The launcher registered at construction is unregistered when the fragment is destroyed.
        activityLauncher.unregister()
        super.onDestroy()
    }

    /**
     * Set in onViewCreated or setupForZone, and cleared in cleanupViews.
     */
    @JvmField var contentSwitcher: ContentSwitcher? = null
    @JvmField val helper = BrowserMimicHelper()

    @JvmField var tab: TabModel? = null
    @JvmField var zone: ZoneModel? = null
    /**
     * Read from the arguments in setupForZone, and used by the menu handlers and
     * onNavigationResult.
     */
    @JvmField var zoneId: Long = 0
    @JvmField var tabId: Long = 0

    @IdRes
    override val currentDestinationId = com.torbelix.android.core.R.id.nav_main

    override val modeAware = true

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        return super.createView(inflater , parent)
    }

    /**
     * A zone result applies only when result is 0 and the returned id is not -1, 0 or the current
     * zoneId. For example, with current 1, a returned 2 calls handleFocusedZoneIdChange(2), while
     * a returned 1 is ignored. Both known codes are always consumed, and other codes go to super.
     */
    override fun onNavigationResult(code: String, result: Int, data: Bundle?): Boolean {
        when {
            REQUEST_CODE_ZONE_ID == code -> {
                if (result == 0 && data != null) {
                    val directive  = data.getLong("result")
                    if (directive != -1L && directive != 0L && directive != zoneId)
                        handleFocusedZoneIdChange(directive)
                }
                return true
            }

            REQUEST_CODE_BROWSER_MENU == code -> {
                if (result == 1) contentSwitcher?.checkForTargets()
                return true
            }
            else -> return super.onNavigationResult(code, result, data)
        }
    }

    /**
     * Called with the new zone id chosen on the tabs screen.
     */
    abstract fun handleFocusedZoneIdChange(zoneId : Long)

  /**
   * Names Notifiable's implementation explicitly through super<Notifiable>.
   */
  override fun displayCmCard(show: Boolean, card: CmCard) = super<Notifiable>.displayCmCard(show , card)

  /**
   * Registered as a property initializer, so registration happens while the fragment is
   * constructed, as the activity result API requires. Results are ignored.
   */
  internal val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
  ActivityResultContracts.StartActivityForResult()) { }

    companion object {
        private const val REQUEST_CODE_BROWSER_MENU = "rc.main.content.browsermenu"
        const val REQUEST_CODE_ZONE_ID = "rc.main.content.zone.id"

        /**
         * The argument keys read by setupForZone; they are vars, so they can be reassigned.
         */
        @JvmField var KEY_ZONEID = "content.zoneid"
        @JvmField var KEY_TABID = "content.tabid"
        @JvmField var KEY_PROGRESS = "content.progress"
    }
}
