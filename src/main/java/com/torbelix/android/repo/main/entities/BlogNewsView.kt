/*
 * Defines a Room view that left-joins each blog_news row to the favicons row with the same id, so
 * one query returns a news item together with its favicon file.
 */
package com.torbelix.android.repo.main.entities

import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import java.util.Date

/**
 * A blog news item with the local file of its favicon (null when the favicon row is missing).
 */
@DatabaseView(
    "SELECT A._id, A.cr_time, A.title, A.description, A.click_url, A.favicon_id, " +
        "A.image_url as favicon_url, FA.file_name as favicon_path " +
        "FROM blog_news A LEFT OUTER JOIN favicons FA ON(A.favicon_id = FA._id)",
    viewName = "blog_news_view"
)
/**
 * faviconUrl comes from the news row's own image_url column, not from favicons. Only faviconPath
 * depends on the join.
 */
class BlogNewsView(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "cr_time") val creationTime: Date,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "description") val description: String,
    @ColumnInfo(name = "click_url") val clickUrl: String,
    @ColumnInfo(name = "favicon_id") val faviconId: Long,
    @ColumnInfo(name = "favicon_url") val faviconUrl: String?,
    @ColumnInfo(name = "favicon_path") val faviconPath: String?
)
