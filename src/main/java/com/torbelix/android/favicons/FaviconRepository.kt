package com.torbelix.android.favicons

import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class FaviconRepository @Inject constructor(
	val dao: FaviconDao,
	val faviconCallback: CacheFaviconCallback
) {
	/**
	 * A getter, so every access builds a new IO scope that nothing keeps.
	 */
	val ioScope: CoroutineScope get() = CoroutineScope(Dispatchers.IO)

	operator fun get (imageUrl: String): FaviconEntity? {
		return dao.getFaviconForUrl(imageUrl)
	}

	fun insert(entity: FaviconEntity): Long {
		return dao.insert(entity)
	}

	/**
	 * Returns true when no favicon is stored for [imageUrl]
	 * or the stored one is older than one day
	 *
	 * @param imageUrl
	 * @return
	 */
	fun shouldCacheFavicon(imageUrl: String): Boolean {
		val faviconEntity = dao.getFaviconForUrl(imageUrl)
		// Stale only past one day: exactly 24h old is still fresh, 24h plus 1 ms triggers caching.
		return !(
			faviconEntity != null &&
				faviconEntity.lastUpdateTime != null &&
				(Date().time - faviconEntity.lastUpdateTime.time <= TimeUnit.DAYS.toMillis(1))
		)
	}

	fun cacheFavicon(imageUrl: String) {
		ioScope.launch {
			val favicon = dao.getFaviconForUrl(imageUrl)
			// favicon is null when no row matches imageUrl; the callback receives it unchanged.
			faviconCallback.function.invoke(favicon)
		}
	}

	fun cacheFavicon(entity: FaviconEntity) {
		ioScope.launch {
			faviconCallback.function.invoke(entity)
		}
	}

	/**
	 * Update favicon
	 *
	 * @param faviconId the id of the favicon to update
	 * @param iconUrl the url from where the local file was created
	 * @param fileName the local image file name
	 */
	fun updateFavicon(faviconId: Long, iconUrl: String, fileName: String) {
		// The timestamp is taken when the coroutine runs, not when this is called.
		ioScope.launch {
			dao.updateFavicon(
				faviconId, iconUrl, fileName, System.currentTimeMillis())
		}
	}

}
