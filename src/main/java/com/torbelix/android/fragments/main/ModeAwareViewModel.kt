/*
 * Works out which of presets 1 or 2 applies, from the active zone id and a selection held in
 * SavedStateHandle. Zone id 2 maps to preset 2 and any other id maps to 1.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.torbelix.android.repo.main.ActiveZoneIdFlow
import com.torbelix.android.repo.props.GlobalPropsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@HiltViewModel
class ModeAwareViewModel @Inject constructor(
  private val savedStateHandle: SavedStateHandle,
  private val globalPropsRepository: GlobalPropsRepository,
  @ActiveZoneIdFlow activeZoneIdFlow: Flow<Long>
) : ViewModel() {
  /**
   * Follows the live zone flow, unlike activePresetId, which reads the stored zone.last.active
   * prop; zones 1 then 3 both map to 1 and emit only once.
   */
  val presetIdFlow: Flow<Int> = activeZoneIdFlow.map { if (it == 2L) 2 else 1 }.distinctUntilChanged()

  /**
   * This uses activePresetId before that property is declared, which works because it is a getter
   * with no backing field and the repository is a constructor property.
   */
  val selectedPresetFlow: StateFlow<Int> = savedStateHandle.getStateFlow(
    key = KEY_SELECTED_PRESET_ID,
    initialValue = activePresetId
  )

  val activePresetId: Int
    get() {
      val zone = globalPropsRepository.getLong("zone.last.active", -1L)
      return if (zone == 2L) 2 else 1
    }

  /**
   * Writing here also updates selectedPresetFlow, because both use the same SavedStateHandle key;
   * until a value is written, it reads the active preset.
   */
  var selectedPresetId: Int
    get() = savedStateHandle.get<Int>(KEY_SELECTED_PRESET_ID) ?: activePresetId
    set(value) = savedStateHandle.set(key = KEY_SELECTED_PRESET_ID, value = value)

  val isDark: Boolean
    get() = activePresetId == 2 || selectedPresetId == 2

  companion object {
    @Deprecated("")
    const val KEY_SELECTED_PRESET_ID = "Key.ModeAware.SelectedPresetId"
  }
}
