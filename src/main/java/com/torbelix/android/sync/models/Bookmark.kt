package com.torbelix.android.sync.models

import com.torbelix.android.repo.main.models.BookmarkModel

/** The bookmark sync and the favicon loader see: the bookmarks view's row. */
typealias Bookmark = BookmarkModel
