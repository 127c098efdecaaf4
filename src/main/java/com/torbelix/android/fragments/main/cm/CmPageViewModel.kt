/*
 * Holds the header of a CM page (a title, a spanned body, an Int body and a colour), the last
 * active zone id, and the VPN and ad-block managers used by the pages. The title and both bodies
 * are kept in the SavedStateHandle. Each property setter writes a key, and the LiveData obtained
 * from getLiveData on that same key emits the new value. The header colour lives only in a
 * MutableLiveData, outside the saved state. The last active zone is read once from
 * GlobalPropsRepository and written back through setLastActiveZone.
 */
package com.torbelix.android.fragments.main.cm

import android.text.SpannableStringBuilder
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.vpn.VpnFeatureManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CmPageViewModel @Inject constructor(
  private val savedStateHandle: SavedStateHandle,
  private val globalPropsRepository: GlobalPropsRepository,
  val vpnFeatureManager: VpnFeatureManager,
  val adBlockManager: AdBlockManager,
) : ViewModel() {
  companion object {
    private const val KEY_HEADER_TITLE = "Key.CmPageViewModel.Title"
    private const val KEY_HEADER_TITLE_SPANNED = "Key.CmPageViewModel.Spanned.Body"
    private const val KEY_HEADER_TITLE_LINKYFIED = "Key.CmPageViewModel.Linkyfied.Body"
    private const val PROP_ZONE_LAST_ACTIVE = "zone.last.active"
  }

  /**
   * getLiveData seeds each key with null when it is absent, so observers first see null until a
   * setter runs.
   */
  private val titleLiveData = savedStateHandle.getLiveData<String?>(KEY_HEADER_TITLE, null)
  private val spannedBodyLiveData =
      savedStateHandle.getLiveData<SpannableStringBuilder?>(KEY_HEADER_TITLE_SPANNED, null)
  private val linkyfiedBodyLiveData = savedStateHandle.getLiveData<Int?>(KEY_HEADER_TITLE_LINKYFIED, null)
  var _headerColor = MutableLiveData<Color>()
  /**
   * This is read once with a default of -1, so a missing property yields -1 rather than null. In
   * ensureLastActiveZone, -1 is at most 2 and is therefore kept.
   */
  val lastActiveZone: Long? = globalPropsRepository.getLong(PROP_ZONE_LAST_ACTIVE, -1L)
  val headerColor: LiveData<Color> = _headerColor

  var cmPageTitle: String?
    get() = savedStateHandle[KEY_HEADER_TITLE]
    set(value) {
      // Writing through the handle updates titleLiveData, because both use the same key. The two
      // body setters below work the same way.
      savedStateHandle[KEY_HEADER_TITLE] = value
    }
  val cmPageTitleLiveData: LiveData<String?> get() = titleLiveData

  var cmPageSpannedBody: SpannableStringBuilder?
    get() = savedStateHandle[KEY_HEADER_TITLE_SPANNED]
    set(value) {
      savedStateHandle[KEY_HEADER_TITLE_SPANNED] = value
    }
  val cmPageSpannedBodyLiveData: LiveData<SpannableStringBuilder?> get() = spannedBodyLiveData

  var cmPageLinkyfiedBody: Int?
    get() = savedStateHandle[KEY_HEADER_TITLE_LINKYFIED]
    set(value) {
      savedStateHandle[KEY_HEADER_TITLE_LINKYFIED] = value
    }
  val cmPageLinkyfiedBodyLiveData: LiveData<Int?> get() = linkyfiedBodyLiveData

  fun setHeaderColor(value: Color) {
    // LiveData.setValue must be called on the main thread, and observers of headerColor receive
    // the new colour right away.
    _headerColor.value = value
  }

  // Only persists the id; lastActiveZone keeps the value read at construction.
  fun setLastActiveZone(id: Long?) {
    globalPropsRepository.set(PROP_ZONE_LAST_ACTIVE, id)
  }
}
