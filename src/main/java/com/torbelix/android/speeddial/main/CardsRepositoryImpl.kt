/*
 * Stores speed dial cards through the injected DAO and fills in missing favicon data before each
 * write. Insert and update look up a favicon id by host root when the given id is 0, and a favicon
 * URL by that id when none is given. They then write an entity and emit the stored row, read back
 * by the id the DAO returns. Reads pass straight through to the DAO, while inserts, removals and
 * updates reach the database on the I/O dispatcher.
 */
package com.torbelix.android.speeddial.main

import androidx.annotation.WorkerThread
import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.speeddial.main.data.dao.CardsDao
import com.torbelix.android.speeddial.main.data.entity.SpeedDialEntity
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.speeddial.main.data.repository.CardsRepository
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.async

/**
 * Speed dial repository implementation.
 */
@Singleton
class CardsRepositoryImpl @Inject constructor(
    val dao: CardsDao,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : CardsRepository {

    override fun getSpeedDial(id: Long): SpeedDial? = dao.getSpeedDial(id)

    override fun getSpeedDials(): List<SpeedDial> = dao.getSpeedDials()

    override fun insertSpeedDial(
        url: String,
        name: String?,
        impressionUrl: String?,
        faviconId: Long,
        faviconUrl: String?
    ): Flow<SpeedDial?> {
        val fixId = when (faviconId) {
            0L -> dao.getFaviconIdInternal(getHostRootForUrl(url))
            else -> faviconId
        }
        val fixUrl = when {
            faviconUrl.isNullOrBlank() -> dao.getFaviconUrlInternal(fixId)
            else -> faviconUrl
        } ?: "${url}favicon.ico"

        val entity = SpeedDialEntity(
            id = 0, // Insert operation, receive the new id from db.
            createdByUser = 1,
            creationTime = Date(),
            name = name ?: "",
            url = url,
            faviconUrl = fixUrl,
            impressionUrl = impressionUrl,
            faviconId = fixId
        )
        // async starts the insert as soon as this method runs, not when the flow is collected; the
        // flow only awaits the row read back by the new id.
        val inserted = CoroutineScope(ioDispatcher).async {
            val id = dao.insert(entity)
            getSpeedDial(id)
        }
        return flow { emit(inserted.await()) }
    }

    override fun loadSpeedDial(id: Long): Flow<SpeedDial?> = dao.loadSpeedDial(id)

    override fun loadSpeedDials(): Flow<List<SpeedDial>> = dao.loadSpeedDials()

    override fun removeSpeedDial(speedDial: SpeedDial?): Flow<List<SpeedDial>> {
        return flow {
            // A null card skips the delete, but the current list is still emitted.
            speedDial?.let { sd ->
                dao.delete(sd.id)
            }
            emit(dao.getSpeedDials())
        }.flowOn(ioDispatcher)
    }

    override fun updateSpeedDial(speedDial: SpeedDial): Flow<SpeedDial?> {
        return flow {
            val fixId =
                when (speedDial.faviconId) {
                    0L -> dao.getFaviconIdInternal(getHostRootForUrl(speedDial.url))
                    else -> speedDial.faviconId
                }
            // Unlike insert, there is no favicon.ico fallback here, so fixUrl stays null when the
            // DAO has no URL for fixId.
            val fixUrl =
                when {
                    speedDial.faviconUrl.isNullOrBlank() -> dao.getFaviconUrlInternal(fixId)
                    else -> speedDial.faviconUrl
                }
            val entity =
                SpeedDialEntity(
                    id = speedDial.id,
                    createdByUser = 1,
                    creationTime = speedDial.creationTime,
                    name = speedDial.name,
                    url = speedDial.url,
                    faviconUrl = fixUrl,
                    impressionUrl = speedDial.impressionUrl,
                    faviconId = fixId
                )
            // The entity keeps the card's own id and original creation time, and the emitted card
            // is read back by the id the insert returns.
            val id = dao.insert(entity)
            emit(getSpeedDial(id))
        }.flowOn(ioDispatcher)
    }

    @WorkerThread
    override fun updateMissingFavicons(forPageUrl: String, faviconUrl: String, faviconId: Long) {
        val rootHost = getHostRootForUrl(forPageUrl)
        val fixId = if (faviconId == 0L) dao.getFaviconIdInternal(rootHost) else faviconId
        // Only the cards the DAO reports as missing a favicon for this host get the new URL and
        // id.
        val missingFavicons = dao.getSpeedDialIdsWithMissingFaviconForHost(rootHost)
        dao.updateSpeedDialFavicon(missingFavicons, faviconUrl, fixId)
    }

    override fun getHostRootForUrl(url: String): String {
        val matcher =
            hostRootPattern.matcher(url)
        return if (matcher.find()) {
            when {
                matcher.groupCount() > 0 ->
                    matcher.group(1)
                        .takeIf { !it.isNullOrBlank() }
                        ?: matcher.group(0)
                else -> matcher.group(0)
            }
        } else {
            url
        }
    }

    companion object {
        /**
         * Pattern to extract the host root from a url.
         */
        private val hostRootPattern = "http[s]*://([^/#?]+)".toPattern()
    }
}
