/*
 * Deletes bookmarks whose parent_id is not the _id of any row with is_folder = 1; rows with
 * parent_id -1 are exempt from this check and are always kept.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteOrphanBookmarksStatement extends SharedSQLiteStatement {
  public DeleteOrphanBookmarksStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM bookmarks WHERE parent_id != -1 " +
            "AND parent_id NOT IN (SELECT DISTINCT _id FROM bookmarks WHERE is_folder = 1)";
  }
}
