/*
 * Contract for sponsored tiles and paid suggestions. A worker fetches tiles and returns its
 * ListenableWorker.Result, and readers observe the cached tiles as a Flow of amp_tile_view rows.
 * Shown tiles, speed dials and suggestions each report an impression through an overload of
 * fireImpressionUrl.
 */
package com.torbelix.android.amp.tiles.data.repository

import androidx.work.ListenableWorker
import com.torbelix.android.amp.suggestions.data.AmpSuggestion
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.favicons.FaviconEntity
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import kotlinx.coroutines.flow.Flow

/**
 * Sponsored tiles and paid address-bar suggestions.
 */
interface AmpRepository {

    fun fireImpressionUrl(speedDial: SpeedDial)

    fun fireImpressionUrl(ampTileView: AmpTileView)

    fun removeAmp(amp: SpeedDial?): Flow<List<SpeedDial>>

    fun getFavicon(imageUrl: String): FaviconEntity?

    suspend fun fetchAmpTiles(
        userAgent: String?,
        result: Int?,
        requestManager: RemoteRequestManager
    ): ListenableWorker.Result

    fun getAllCached(): Flow<List<AmpTileView>>

    /**
     * Emits the paid suggestions for one typed query; their impression is reported separately
     * through the overload below.
     */
    fun getInstantSuggestion(
        queryTerm: String,
        userAgent: String?,
        requestManager: RemoteRequestManager
    ): Flow<AmpSuggestion>

    fun fireImpressionUrl(ampSuggestion: AmpSuggestion?, requestManager: RemoteRequestManager)
}
