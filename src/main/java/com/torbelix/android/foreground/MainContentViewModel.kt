/*
 * Passes pending navigation proposals through a SavedStateHandle. The propose methods write
 * values. The pop methods remove and return them, so each proposal is consumed once, while
 * peekProposedZoneId reads without removing. Missing ids come back as -1L, a missing action as
 * ProposedAction.REST, and missing content as null.
 */
package com.torbelix.android.foreground

import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainContentViewModel @Inject constructor(private val savedState: SavedStateHandle
): ViewModel() {

  /**
   * Does not remove the value, so a later popProposedZoneId still returns the same id.
   */
  fun peekProposedZoneId(): Long {
    val zoneId = savedState.get<Long>("Key.ProposedZone.id")
    return zoneId ?: -1L
  }

  fun popProposedAction(): Byte {
    // remove both deletes the entry and returns the previous value. A second pop therefore returns
    // REST.
    val proposedAction = savedState.remove<Byte>("Key.ProposedAction.id")
    return proposedAction ?: ProposedAction.REST
  }

  fun popProposedContent(): String? {
    return savedState.remove<String?>("Key.ProposedContent.data")
  }

  fun popProposedTabId(): Long {
    val tabId: Long? = savedState.remove<Long?>("Key.ProposedTab.id")
    return tabId ?: -1L
  }

  fun popProposedZoneId(): Long {
    val zoneId = savedState.remove<Long>("Key.ProposedZone.id")
    return zoneId ?: -1L
  }

  fun proposeAction(action: Byte) {
    savedState.set("Key.ProposedAction.id", action)
  }

  /**
   * Both overloads store the zone id. This one pairs it with a tab id, and the other pairs it with
   * content text.
   */
  fun proposeContent(zoneId: Long, tabId: Long) {
    savedState.set("Key.ProposedZone.id", zoneId)
    savedState.set("Key.ProposedTab.id", tabId)
  }

  fun proposeContent(zoneId: Long, content: String) {
    savedState.set("Key.ProposedZone.id", zoneId)
    savedState.set("Key.ProposedContent.data", content)
  }

  fun proposeDeeplink(deeplinkIntent: Intent) {
    savedState.set("Key.ProposedDeepLink.intent", deeplinkIntent)
  }

  companion object
}
