@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.core.R
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.foreground.ProposedAction
import com.torbelix.android.fragments.dialogs.CustomConfirmBottomFragment
import com.torbelix.android.logic.CommonDialogListener
import com.torbelix.android.logic.browser.BrowserConnection
import com.torbelix.android.mimic.ZoneMimicManager
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.GlobalPropsViewModel
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.utils.Logger
import com.torbelix.android.vault.filemanager.VaultFileManager
import com.torbelix.android.widgets.AppWidgetManager
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * The main destination (nav_main): a shell showing one content at a time in its main_content container, the home
 * of a zone (tab 0) or one of the zone's tabs in the browser, and switching between them for its contents
 * ([MainContentFragment.ContentSwitcher]) and for what other screens propose ([MainContentViewModel]).
 */
@AndroidEntryPoint(AMainFragment::class)
class MainFragment : Hilt_MainFragment(), MainContentFragment.ContentSwitcher {

    /** What the shell shows: the zone's home for tab 0, else the tab in the browser; content is a proposed address. */
    data class MainSetup(val zoneId: Long, val tabId: Long, val content: String? = null) {
        val isValid: Boolean get() = zoneId > 0L && tabId >= 0L
        val tag: String get() = if (tabId == 0L) "home.$zoneId" else "browser.$zoneId.$tabId"
    }

    /** Makes the content fragment of a setup. */
    interface MainContentFactory {
        fun newInstance(): MainContentFragment
    }

    /** The shell's saved state: the setup shown (also kept as the last active zone and tab) and the contents' progress. */
    @HiltViewModel
    class MainSavedState @Inject constructor(
        private val savedState: SavedStateHandle,
        val globalProps: GlobalPropsRepository
    ) : ViewModel() {

        var currentSetup: MainSetup?
            get() = savedState.get<Long>(KEY_ZONE)?.let { MainSetup(it, savedState.get<Long>(KEY_TAB) ?: 0L) }
            set(value) {
                savedState[KEY_ZONE] = value?.zoneId
                savedState[KEY_TAB] = value?.tabId
                if (value != null) {
                    globalProps[GlobalPropsRepository.GPROP_LAST_ACTIVE_ZONE] = value.zoneId
                    globalProps[GlobalPropsRepository.GPROP_LAST_ACTIVE_TABID] = value.tabId
                }
            }

        fun getProgress(key: Long): Float = savedState.get<Float>("$KEY_PROGRESS$key") ?: 0f

        init {
            // A new shell starts where the app was left: the last active zone and its current tab.
            if (currentSetup == null) {
                val zoneId = globalProps.getLong(GlobalPropsRepository.GPROP_LAST_ACTIVE_ZONE, -1L) ?: -1L
                if (zoneId > 0L) {
                    savedState[KEY_ZONE] = zoneId
                    savedState[KEY_TAB] = globalProps.getLong(GlobalPropsRepository.GPROP_LAST_ACTIVE_TABID, 0L) ?: 0L
                }
            }
            Logger.NAV.d(SavedStateInitLog(this))
        }

        private companion object {
            const val KEY_ZONE = "main.setup.zone"
            const val KEY_TAB = "main.setup.tab"
            const val KEY_PROGRESS = "main.progress."
        }
    }

    override val layoutResource: Int get() = R.layout.fr_main
    override val currentDestinationId: Int get() = R.id.nav_main
    override val screen: TrackedScreen get() = TrackedScreen.Untracked
    override val modeAware: Boolean get() = true

    val savedStateVM: MainSavedState by viewModels()
    val globalPropsViewModel: GlobalPropsViewModel by viewModels()
    val prefPropsViewModel: PrefPropsViewModel by viewModels()
    val browserConnection: BrowserConnection by activityViewModels()
    private val contentVM: MainContentViewModel by activityViewModels()

    @Inject lateinit var zoneMimicManager: ZoneMimicManager
    @Inject lateinit var appWidgetManager: AppWidgetManager

    /** The content shown in main_content. */
    var contentFragment: MainContentFragment? = null
        private set

    private var zoneJob: Job? = null
    private var zoneJobZoneId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the vault's root folders, which the browser's downloads to the vault read (the vault's main screen assures them too)
        VaultFileManager.assureRootFolders(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // after a re-creation the child manager has brought back the content
        contentFragment = childFragmentManager.findFragmentById(R.id.main_content) as MainContentFragment?
        val alreadyShown = PreferenceManager.getDefaultSharedPreferences(requireContext())
            .getBoolean("Tenta.Key.AccountUpdated.shown", false)
        val stillHasAuthState = globalPropsViewModel.getString(PrefLiterals.AUTH_STATE, null) != null
        val check = AccountUpdateCheck(this, stillHasAuthState, alreadyShown)
        viewLifecycleOwner.lifecycleScope.launch { clientVM.profile.take(1).collect { check(it) } }
    }

    override fun onResume() {
        super.onResume()
        checkForTargets()
    }

    override fun onDestroyView() {
        zoneJob = null
        contentFragment = null
        super.onDestroyView()
    }

    override fun switchTo(zoneId: Long, tabId: Long) {
        show(MainSetup(zoneId, tabId))
    }

    /** A content is set up: a proposal that came meanwhile (an action for the content) is handled now. */
    override fun onSetupFinished() {
        if (view != null) checkForTargets()
    }

    /** Shows what was proposed (an address opens in a new tab, a zone or tab is switched to), else the current setup. */
    override fun checkForTargets() {
        val restoredSetup = savedStateVM.currentSetup
        val proposal = MainSetup(contentVM.popProposedZoneId(), contentVM.popProposedTabId(), contentVM.popProposedContent())
        Logger.NAV.d(TargetsProposalLog(proposal, restoredSetup))
        val content = proposal.content
        // the shell's own arguments (a deep link's zone_id, content_data; a tab made elsewhere: tab_id, in its own zone) count once
        val link = arguments?.run {
            val tabId = maxOf(getLong("tab_id", 0L), 0L)
            val zoneId = getLong("zone_id", -1L).takeIf { it > 0L || tabId == 0L } ?: zoneViewModel.getTabModel(tabId)?.zoneId ?: -1L
            MainSetup(zoneId, tabId, getString("content_data")).also { remove("zone_id"); remove("tab_id"); remove("content_data") }
        }
        val linked = link?.content
        when {
            // a browse/search/address-bar link's address or words open in a new tab of its zone, else of the zone shown
            linked != null -> viewLifecycleOwner.lifecycleScope.launch {
                zoneViewModel.createTab(if (link.zoneId > 0L) link.zoneId else restoredSetup?.zoneId ?: 1L, linked)
                    .collectSearchDeeplinkWhenStarted(viewLifecycleOwner, this@MainFragment)
            }
            content != null -> {
                // zone 0 (a link from another app) opens in the zone shown
                val zoneId = if (proposal.zoneId > 0L) proposal.zoneId else restoredSetup?.zoneId ?: 1L
                val tab = zoneViewModel.createTab(zoneId, content)
                viewLifecycleOwner.lifecycleScope.launch { TabSwitchWhenStarted(viewLifecycleOwner, tab, this@MainFragment).collectWhenStarted() }
            }
            proposal.zoneId > 0L -> show(MainSetup(proposal.zoneId, maxOf(proposal.tabId, 0L)))
            link != null && link.zoneId > 0L -> show(link)
            restoredSetup != null -> show(restoredSetup)
            else -> show(MainSetup(1L, 0L))
        }
        val action = contentVM.popProposedAction()
        if (action != ProposedAction.REST) contentFragment?.handleProposedAction(action)
    }

    private fun show(setup: MainSetup) {
        if (!setup.isValid) {
            Logger.NAV.w(UnknownSetupLog(setup))
            return
        }
        observeZone(setup.zoneId)
        val tag = setup.tag
        if (contentFragment?.tag == tag) {
            Logger.NAV.d(AlreadyShowingLog(setup, this))
            savedStateVM.currentSetup = setup
            return
        }
        val factory = contentFactory(setup)
        Logger.NAV.d(ShowInMessage(tag, this))
        val existing = childFragmentManager.findFragmentByTag(tag) as MainContentFragment?
        val fragment = existing?.also { Logger.NAV.d(ExistingShowInMessage(tag, this)) }
            ?: factory.newInstance().also { Logger.NAV.d(NewShowInMessage(tag, this)) }
        contentFragment = fragment
        childFragmentManager.beginTransaction().replace(R.id.main_content, fragment, tag).commit()
        savedStateVM.currentSetup = setup
        Logger.NAV.d(SwitchedToLog(setup, this))
    }

    private fun contentFactory(setup: MainSetup): MainContentFactory =
        if (setup.tabId == 0L) HomeContentFactory(setup.zoneId, setup.zoneId, this) else BrowserContentFactory(setup.zoneId, setup.tabId, this)

    /** The zone shown reaches the mimic manager, the browser connection, window masking and the widgets. */
    private fun observeZone(zoneId: Long) {
        if (zoneJob != null && zoneJobZoneId == zoneId) return
        zoneJob?.cancel()
        zoneJobZoneId = zoneId
        val owner = viewLifecycleOwner
        zoneJob = owner.lifecycleScope.launch {
            flow<ZoneModel?> { emitZoneChanges(zoneId, this@MainFragment) }.collectZoneModelsWhenStarted(owner, this@MainFragment)
        }
    }

    /** Asks a user whose login is deprecated to sign in again. */
    fun showAccountUpdatedDialog(fragmentManager: FragmentManager) {
        CustomConfirmBottomFragment.newInstance(R.layout.dlg_account_updated)
            .setListener(object : CommonDialogListener() {
                override fun onAny(dialogFragment: DialogFragment?, action: DialogAction) {
                    if (action == DialogAction.POSITIVE) {
                        startNavigationForResult(MainFragmentDirections.actionGlobalToLogin(REQUEST_CODE_LOGIN))
                    }
                }
            })
            .show(fragmentManager, "accountUpdated")
    }
}
