/*
 * Refreshes a locally cached list of blog news items from a remote fetch and exposes the cached
 * rows as a Flow. fetchBlogNews fetches the items, clears the old rows only when something came
 * back, then hands the items to persistAll. persistAll links each item to a favicon row keyed by
 * its image URL, creating that row when none exists, and inserts all news rows together. Failures
 * are caught and reported as a failed work Result instead of being thrown.
 */
package com.torbelix.android.repo.main

import androidx.work.ListenableWorker.Result
import com.torbelix.android.favicons.FaviconEntity
import com.torbelix.android.favicons.FaviconRepository
import com.torbelix.android.repo.main.dao.BlogNewsDao
import com.torbelix.android.repo.main.entities.BlogNewsEntity
import com.torbelix.android.repo.main.entities.BlogNewsView
import com.torbelix.android.repo.main.models.BlogNewsItem
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.utils.TentaUtils
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

@Singleton
class BlogNewsRepository @Inject constructor(
    private val dao: BlogNewsDao,
    private val faviconRepository: FaviconRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val requestManager: RemoteRequestManager
) {

    private suspend fun persistAll(items: List<BlogNewsItem>): Result {
        try {
            val entities = mutableListOf<BlogNewsEntity>()
            items.forEach { item ->
                val url = item.imageUrl
                val shouldCacheFavicon = faviconRepository.shouldCacheFavicon(url)

                var favicon = faviconRepository.get(url)
                if (favicon == null) {
                    val localPath = TentaUtils.getMetaFsImageFullPath(url)
                    favicon = FaviconEntity(url, localPath)
                }
                // An id of 0 marks a favicon that has not been stored yet, so it is inserted and
                // the returned id becomes the news row's favicon reference.
                val faviconId = if (favicon.id == 0L) faviconRepository.insert(favicon) else favicon.id
                val blogNewsEntity = BlogNewsEntity(
                    item.title,
                    item.description,
                    item.clickUrl,
                    item.imageUrl,
                    faviconId,
                    Date()
                )
                if (shouldCacheFavicon) {
                    faviconRepository.cacheFavicon(url)
                }
                entities.add(blogNewsEntity)
            }
            // Rows are inserted only after every item is processed, so an exception part-way
            // inserts no news rows, though favicon rows inserted earlier stay.
            dao.insertAll(entities)
            return Result.success()
        } catch (exception: Exception) {
            // Any error is reported to the caller as a failed result
        }
        return Result.failure()
    }

    suspend fun fetchBlogNews(): Result {
        var result: Result = Result.failure()
        try {
            val items = BlogNewsFetcher.getBlogNews(requestManager)
            // An empty fetch keeps the existing cache, and persistAll then inserts an empty list
            // and returns success.
            if (items.isNotEmpty()) {
                withContext(ioDispatcher) {
                    dao.delete()
                }
            }
            result = persistAll(items)
            if (result == Result.success()) {
                result = Result.success()
            }
        } catch (exception: Exception) {
            // Any error leaves the result as it was
        }
        return result
    }

    /**
     * Reads straight from the DAO, so collectors see rows written by fetchBlogNews.
     */
    fun getAllCached(): Flow<List<BlogNewsView>> = dao.getAll()
}
