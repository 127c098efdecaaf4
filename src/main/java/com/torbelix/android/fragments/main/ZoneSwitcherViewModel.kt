/*
 * Keeps the zone switcher's focused and selected zone ids in SavedStateHandle, so they survive
 * process death, and handles closing tabs. Setting the focused id also stores it as the selected
 * id unless it is -1 or 0, and cleanup clears both. Closing one tab marks it for close at once and
 * shows an undo snackbar; the tab is only closed for real and logged when the snackbar is
 * dismissed, while undo clears the mark.
 */
package com.torbelix.android.fragments.main

import android.content.Context
import android.view.View
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarResult
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.antitrack.AntiTrackManager
import com.torbelix.android.repo.main.ZoneRepository
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.ui.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ZoneSwitcherViewModel
@Inject
constructor(
    private val savedStateHandle: SavedStateHandle,
    val zoneRepo: ZoneRepository,
    prefPropsRepo: PrefPropsRepository,
    private val antiTrackManager: AntiTrackManager,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

  // SavedState
  val focusedZoneIdStateFlow: StateFlow<Long> = savedStateHandle.getStateFlow(FOCUSED_ZONE_KEY, -1L)

  fun cleanup() {
    savedStateHandle.remove<Long>(FOCUSED_ZONE_KEY)
    savedStateHandle.remove<Long>(SELECTED_ZONE_KEY)
  }

  val atAvailable: Boolean get() = antiTrackManager.available
  // Holds the last focused id that was neither -1 nor 0, or -1 when none has been stored.
  val selectedZoneId: Long get() = savedStateHandle.get<Long>(SELECTED_ZONE_KEY) ?: -1L

  var focusedZoneId: Long
    get() = savedStateHandle.get<Long>(FOCUSED_ZONE_KEY) ?: -1L
    set(activeId) {
      savedStateHandle[FOCUSED_ZONE_KEY] = activeId
      // Ids -1 and 0 are not remembered as the selected zone
      if (activeId !in -1L..0L) {
        savedStateHandle[SELECTED_ZONE_KEY] = activeId
      }
    }

  fun onCloseAllTabs(view: View) {
    // Read before the tabs are closed; the analytics screen name is taken from this model.
    val focusedZone = zoneRepo.getZoneModel(focusedZoneId)
    zoneRepo.closeTabs(focusedZoneId)
    Snackbar.make(view, R.string.snack_zone_tabs_closed, Snackbar.LENGTH_LONG).show()
    analyticsManager.recordInteraction(ModeSelectionTrackHelper.getScreen(focusedZone), "close_all_tabs", "option-close-all")
  }

  fun onTabClosed(
    context: Context,
    tab: Tab?,
    coroutineScope: CoroutineScope,
    scaffoldState: ScaffoldState,
  ) {
    tab?.run {
      // Any snackbar already showing is dismissed first, so the new undo prompt appears at once.
      val snackbarData = scaffoldState.snackbarHostState.currentSnackbarData
      snackbarData?.dismiss()

      viewModelScope.launch {
        zoneRepo.markTabForClose(id, true)
      }
      coroutineScope.launch {
        val snackResult =
          scaffoldState.snackbarHostState.showSnackbar(
            getDisplayTitle(context),
            context.getString(R.string.undo)
          )
        when (snackResult) {
          // A timeout gives Dismissed, which makes the close final; the repository call runs in
          // viewModelScope, so it does not depend on the caller's scope staying alive.
          SnackbarResult.Dismissed -> {
            viewModelScope.launch {
              zoneRepo.closeTab(tab)
            }
            val focusedZone = zoneRepo.getZoneModel(focusedZoneId)
            analyticsManager.recordInteraction(ModeSelectionTrackHelper.getScreen(focusedZone), "close_tab")
          }
          SnackbarResult.ActionPerformed -> {
            viewModelScope.launch {
              zoneRepo.markTabForClose(id, false)
            }
          }
          else -> {
          }
        }
      }
    }
  }

  companion object {
    private const val FOCUSED_ZONE_KEY = "ZoneSwitcher.focused.zoneid"
    private const val SELECTED_ZONE_KEY = "ZoneSwitcher.selected.zoneid"
  }
}
