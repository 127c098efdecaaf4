package com.torbelix.android.sync.repo

import com.torbelix.android.favicons.FaviconEntity

/**
 * What bookmark sync needs of the bookmark store: the mobile bookmarks folder, bookmark ids by
 * sync id, and the favicons not yet cached.
 */
interface BookmarkSyncRepository {
    fun getMobileBookmarksFolderId(): Long

    fun setMobileBookmarksFolderId(value: Long)

    fun idStringToId(idString: String): Long?

    fun getUncachedFavicons(): List<FaviconEntity>
}
