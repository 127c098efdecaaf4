/*
 * Hosts the Compose zone and tab switcher inside a fragment layout and turns its callbacks into
 * navigation. createView picks the zone to focus, either from the navigation argument or from the
 * activity-scoped switcher view model, maps that zone to a theme preset and then renders the
 * screen. onModeSelected repeats that mapping when the user switches zones, and it also updates
 * window masking and analytics. The tab and new-tab callbacks hand a zone and tab id to the shared
 * MainContentViewModel and then pop this fragment. Focus state lives in the activity-scoped
 * ZoneSwitcherViewModel, while preferences come from a fragment-scoped view model.
 */
package com.torbelix.android.fragments.main

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.tabswitcher.TabZoneSwitcherScreen
import com.torbelix.android.core.R as CoreR
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.fragments.dialogs.AlertDialogFragment
import com.torbelix.android.logic.TentaDialogListener
import com.torbelix.android.repo.main.ZoneViewModel
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.ActivityUtils
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.collectAsStateLifecycleAware

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

/** Fragment that shows and manages the zone and tab switcher */
@AndroidEntryPoint(AMainFragment::class)
@ExperimentalAnimationApi
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalPagerApi
class TabZoneSwitcherFragment : Hilt_TabZoneSwitcherFragment() {

    override val screen: TrackedScreen = TrackedScreen.Untracked
    override val layoutResource: Int = CoreR.layout.fr_zones
    override val currentDestinationId: Int = CoreR.id.nav_tabs
    override val modeAware: Boolean = true
    /**
     * Activity-scoped, so focusedZoneId set here can still be read after popBackStack, as onNewTab
     * does, and by createView on a later visit.
     */
    private val zoneSwitcherVm: ZoneSwitcherViewModel by activityViewModels()
    private val mainContentVm: MainContentViewModel by activityViewModels()
    /**
     * Scoped to this fragment, unlike the two view models above; here it is used only to read and
     * write boolean preferences.
     */
    private val prefPropsVm: PrefPropsViewModel by viewModels()
    fun getPrefPropsViewModel() = prefPropsVm
    fun getZoneSwitcherViewModel() = zoneSwitcherVm

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        view.findViewById<ComposeView>(CoreR.id.compose_view_zones).setContent {
            // Collected lifecycle-aware, so the theme below recomposes when the preset changes,
            // including the change this block makes a few lines further down.
            val selectedPresetId by modeAwareViewModel.selectedPresetFlow.collectAsStateLifecycleAware()
            // falls back to the hosting activity as the view model store owner
            val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner> { requireActivity() }
            // No provider for the local above exists, so current always yields its default:
            // composables that look up LocalViewModelStoreOwner get the activity's view models.
            CompositionLocalProvider(
                LocalViewModelStoreOwner provides viewModelStoreOwner.current
            ) {
                // Preset 2 forces the dark theme even when the system is light; preset 1 follows
                // the system setting.
                ASBTheme(isSystemInDarkTheme() || selectedPresetId == 2) {
                    // Skips composing once the fragment's view is gone, since requireView below
                    // would throw.
                    if (this@TabZoneSwitcherFragment.view != null) {
                        with(requireArguments()) {
                            // A value of -1 means no zone was requested, so the focus kept in the
                            // view model stays. For example, argument 2 focuses zone 2 with preset
                            // 2, while -1 with a stored focus of 1 keeps zone 1 and preset 1.
                            var passedZoneId = TabZoneSwitcherFragmentArgs.fromBundle(this).zoneId
                            val internalZoneId = getZoneSwitcherViewModel().focusedZoneId
                            if (passedZoneId == -1L) passedZoneId = internalZoneId
                            getZoneSwitcherViewModel().run {
                                focusedZoneId = passedZoneId
                            }
                            modeAwareViewModel.selectedPresetId = when (passedZoneId) {
                                2L -> 2
                                else -> 1
                            }
                            // consume zone-id
                            requireArguments().putLong("zone_id", -1)
                        }
                        // Can show the migration dialog as soon as zone 1 is focused, before the
                        // user taps anything.
                        checkModeMigration(getZoneSwitcherViewModel().focusedZoneId.toInt())
                        // onFloatingActionButton and onNewTab both lead to the same new-tab
                        // proposal for the focused zone; only onNewTab also records analytics.
                        TabZoneSwitcherScreen(
                            view = requireView(),
                            onNewTab = ::onNewTab,
                            onModeSelected = ::onModeSelected,
                            onFloatingActionButton = ::showNewTabView,
                            onTabClick = ::onTabSelected,
                            onBack = { popBackStack() }
                        )
                    }
                }
            }
        }

        return view
    }

    /**
     * zoneId is offset by one. A zoneId of 0 focuses zone 1 with preset 1, 1 focuses zone 2 with
     * preset 2, and 2 would focus zone 3 with preset 1. Unlike the tab callbacks, this one leaves
     * the switcher open.
     */
    private fun onModeSelected(zoneId: Int) {
        getZoneSwitcherViewModel().focusedZoneId = zoneId + 1L

        val presetId =
            when (zoneId) {
                1 -> 2
                else -> 1
            }
        modeAwareViewModel.selectedPresetId = presetId
        // updateTheme ignores its argument and rereads selectedPresetId, so the assignment must
        // come first.
        updateTheme(modeAwareViewModel.selectedPresetId)
        val modeData = zoneViewModel.getZoneModel(getZoneSwitcherViewModel().focusedZoneId)
        // accessibilityPaneTitle exists only from API 28; a missing zone model sets the title to
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            requireView().accessibilityPaneTitle = modeData?.getDisplayName(requireContext())
        }
        // Builds a per-zone preference key from the model's id; Locale.US keeps any number
        // formatting independent of the device locale.
        val maskContentPreference =
            String.format(Locale.US, PrefLiterals.ZONE_MASK_CONTENT_SWITCH, modeData?.id)
        // The second argument to getBool is true only for SECURE_PRIVATE zones; any result other
        // than true, null included, turns masking off.
        ActivityUtils.toggleWindowMasking(
            requireActivity(),
            getPrefPropsViewModel().getBool(
                maskContentPreference,
                modeData?.preset == ZoneSecurityPreset.SECURE_PRIVATE
            ) == true
        )
        // No interaction is recorded when the focused id has no zone model.
        modeData?.let {
            analyticsManager.recordInteraction(
                ModeSelectionTrackHelper.getScreen(it),
                "switch_mode",
                "mode-item",
                mapOf("event_value" to it.id)
            )
        }
        checkModeMigration(getZoneSwitcherViewModel().focusedZoneId.toInt())
        // Proposes tab id 0 for the newly focused zone, the same call that showNewTabView and
        // onNewTab make.
        mainContentVm.proposeContent(getZoneSwitcherViewModel().focusedZoneId, 0L)
    }

    private fun showNewTabView() {
        mainContentVm.proposeContent(getZoneSwitcherViewModel().focusedZoneId, 0L)
        popBackStack()
    }

    private fun onTabSelected(tab: Tab?) {
        // A null tab is ignored and the switcher stays open.
        tab ?: return
        // Uses the tab's own zone rather than focusedZoneId, so a tab from another zone is routed
        // to that zone.
        mainContentVm.proposeContent(tab.zoneId, tab.id)
        logd { "proposed tab: ".plus(tab.id) }
        popBackStack()
    }

    private fun onNewTab() {
        val focusedZoneId = getZoneSwitcherViewModel().focusedZoneId
        mainContentVm.proposeContent(focusedZoneId, 0L)
        popBackStack()
        // Runs after popBackStack and relies on focusedZoneId surviving in the activity-scoped
        // view model; a null modeData is passed to getScreen as is.
        val modeData = zoneViewModel.getZoneModel(getZoneSwitcherViewModel().focusedZoneId)
        analyticsManager.recordInteraction(
            ModeSelectionTrackHelper.getScreen(modeData),
            "new_tab",
            "option-ntp"
        )
    }

    /**
     * Only zone 1 is checked. The dialog shows while Cm.SaveCustomModeData is true and the handled
     * key is still false. Only the positive button sets the handled key, so a negative click or a
     * dismissal lets the dialog appear again on a later check.
     */
    fun checkModeMigration(zoneId: Int) {
        if (zoneId == 1) {
            if (getPrefPropsViewModel().getBool("Cm.SaveCustomModeData", false) == true &&
                getPrefPropsViewModel().getBool(KEY_SAVE_CUSTOM_MODE_DATA_HANDLED, false) == false
            ) {
                // The dialog is tagged with the handled key, which onPause uses to find and
                // dismiss it.
                AlertDialogFragment.newInstance(
                    object : TentaDialogListener {
                        override fun onPositiveClicked(dialogFragment: DialogFragment?) {
                            getPrefPropsViewModel().set(KEY_SAVE_CUSTOM_MODE_DATA_HANDLED, true)
                        }

                        override fun onNegativeClicked(dialogFragment: DialogFragment?) {
                        }

                        override fun onDismissed(dialogFragment: DialogFragment?) {
                        }
                    },
                    null,
                    getString(
                        R.string.zone_saved_custom_data
                    ),
                    false,
                    R.string.permission_dismiss,
                    0,
                    R.style.TentaTheme_Dialog_Message
                ).show(childFragmentManager, KEY_SAVE_CUSTOM_MODE_DATA_HANDLED)
            }
        }
    }

    override fun onBackPressed() {
        // The result carries selectedZoneId, which this fragment only reads; the other exits
        // instead propose focusedZoneId or a tab's zone through MainContentViewModel.
        val zoneId = getZoneSwitcherViewModel().selectedZoneId
        logd {
            "returning selected zone id ".plus(zoneId)
        }
        setNavigationResult(0, Bundle().apply { putLong("result", zoneId) })
        popBackStack()
    }

    override fun onDestroyView() {
        // Marked tabs are closed before the base class tears the view down (by the activity's view model: this
        // fragment's own is cleared right after, which would cancel the close).
        activityViewModels<ZoneViewModel>().value.closeMarkedTabs()
        super.onDestroyView()
    }

    /**
     * Dismisses the migration dialog, found by its tag, before pausing; while the handled key is
     * false it can show again on the next check.
     */
    override fun onPause() {
        (childFragmentManager.findFragmentByTag(KEY_SAVE_CUSTOM_MODE_DATA_HANDLED) as? AlertDialogFragment)?.dismiss()
        super.onPause()
    }

    /**
     * presetId is ignored, so the base class always receives the current selectedPresetId.
     */
    override fun updateTheme(presetId: Int) {
        super.updateTheme(modeAwareViewModel.selectedPresetId)
    }

    companion object {
        /**
         * Serves both as the preference key and as the dialog tag; once it is true, the migration
         * dialog stops appearing.
         */
        @Deprecated("")
        const val KEY_SAVE_CUSTOM_MODE_DATA_HANDLED = "Cm.SaveCustomModeData.Handled"
    }
}

/**
 * Passes the message lambda unevaluated to Logger.d, so the string is built only if Logger.d calls
 * it.
 */
private fun logd(message: () -> String) = Logger.d(message)
