/*
 * Implements AmpRepository with no behaviour: impression calls do nothing, favicon lookup gives
 * null, tile fetching reports failure, and every flow completes without emitting.
 */
package com.torbelix.android.amp.tiles.data.repository

import androidx.work.ListenableWorker
import com.torbelix.android.amp.suggestions.data.AmpSuggestion
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.favicons.FaviconEntity
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class AmpRepositoryEmpty : AmpRepository {

    override fun fireImpressionUrl(speedDial: SpeedDial) {}

    override fun fireImpressionUrl(ampTileView: AmpTileView) {}

    override fun removeAmp(amp: SpeedDial?): Flow<List<SpeedDial>> {
        // An empty flow builder completes at once, so collectors receive no list at all rather
        // than an empty list.
        return flow {  }
    }

    override fun getFavicon(imageUrl: String): FaviconEntity? {
        return null
    }

    override suspend fun fetchAmpTiles(
        userAgent: String?,
        result: Int?,
        requestManager: RemoteRequestManager
    ): ListenableWorker.Result {
        // A worker that returns this result is marked failed by WorkManager and is not retried.
        return ListenableWorker.Result.failure()
    }

    override fun getAllCached(): Flow<List<AmpTileView>> {
        return flow {  }
    }

    override fun getInstantSuggestion(
        queryTerm: String,
        userAgent: String?,
        requestManager: RemoteRequestManager
    ): Flow<AmpSuggestion> {
        return flow {  }
    }

    /**
     * Both arguments are ignored, and the request manager is never used.
     */
    override fun fireImpressionUrl(ampSuggestion: AmpSuggestion?, requestManager: RemoteRequestManager) {}
}
