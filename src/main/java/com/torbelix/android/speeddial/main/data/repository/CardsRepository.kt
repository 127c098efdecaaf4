/*
 * Reads of a tile come as blocking calls or as Flows. Edits come back as Flows: an insert or
 * update emits the stored tile or null, and a removal emits a list. removeSpeedDial accepts a null
 * tile.
 */
package com.torbelix.android.speeddial.main.data.repository

import com.torbelix.android.speeddial.main.data.model.SpeedDial
import kotlinx.coroutines.flow.Flow

/**
 * The home screen's speed dials (see CardsRepositoryImpl).
 */
interface CardsRepository {
    fun getSpeedDial(id: Long): SpeedDial?
    fun getSpeedDials(): List<SpeedDial>
    fun insertSpeedDial(url: String, name: String?, impressionUrl: String?, faviconId: Long, faviconUrl: String?): Flow<SpeedDial?>
    fun loadSpeedDial(id: Long): Flow<SpeedDial?>
    fun loadSpeedDials(): Flow<List<SpeedDial>>
    fun removeSpeedDial(speedDial: SpeedDial?): Flow<List<SpeedDial>>
    fun updateSpeedDial(speedDial: SpeedDial): Flow<SpeedDial?>
    /**
     * Returns nothing, unlike the other edits, so the caller gets no result to observe.
     */
    fun updateMissingFavicons(forPageUrl: String, faviconUrl: String, faviconId: Long)
    fun getHostRootForUrl(url: String): String
}
