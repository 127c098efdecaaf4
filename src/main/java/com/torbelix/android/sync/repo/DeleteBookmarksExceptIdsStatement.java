/*
 * Deletes each bookmark whose _id differs from the first argument and whose parent_id differs from
 * the second, so the row with that _id and the rows with that parent survive.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteBookmarksExceptIdsStatement extends SharedSQLiteStatement {
  public DeleteBookmarksExceptIdsStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM bookmarks WHERE _id <> ? AND parent_id <> ?";
  }
}
