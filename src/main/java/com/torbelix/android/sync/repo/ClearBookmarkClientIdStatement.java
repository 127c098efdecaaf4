/*
 * Sets client_id_string to NULL on every synced bookmark except the one whose _id is bound. This
 * keeps those rows out of MarkBookmarksUnsyncedStatement's reach.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Clear bookmarks Client ID statement.
 */
class ClearBookmarkClientIdStatement extends SharedSQLiteStatement {

  public ClearBookmarkClientIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE bookmarks SET client_id_string = NULL "
        + "WHERE synced = 1 AND _id <> ?";
  }
}
