/*
 * A view model that hands speed dial creation and edits to CardsRepository and returns the
 * repository's flows unchanged. Only updates record an analytics interaction, and they do so
 * before the repository call.
 */
package com.torbelix.android.repo.main

import androidx.lifecycle.ViewModel
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.speeddial.main.data.repository.CardsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class CardsViewModel @Inject constructor(
    private val repository: CardsRepository,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    fun insertSpeedDial(
        url: String,
        name: String?,
        impressionUrl: String?,
        faviconId: Long,
        faviconUrl: String?
    ): Flow<SpeedDial?> {
        return repository.insertSpeedDial(url, name, impressionUrl, faviconId, faviconUrl)
    }

    fun updateSpeedDial(speedDial: SpeedDial): Flow<SpeedDial?> {
        // Recorded on every call, whether or not the returned flow is ever collected.
        analyticsManager.recordInteraction(TrackedScreen.EditSpeedDial, "cta", "btn-save")
        return repository.updateSpeedDial(speedDial)
    }
}
