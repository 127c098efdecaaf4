package com.torbelix.android.repo.main.models

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A bookmark folder with the bookmarks and folders directly under it.
 */
class BookmarkFolderWithContent(
    @Embedded val folder: BookmarkModel,
    @Relation(parentColumn = "_id", entityColumn = "parent_id")
    val content: List<BookmarkModel>
)
