/*
 * Sets synced to 1 only on the bookmark row whose _id is bound at index 1, leaving all other rows
 * untouched.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class MarkBookmarkSyncedStatement extends SharedSQLiteStatement {
  public MarkBookmarkSyncedStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "UPDATE bookmarks SET synced = 1 WHERE _id = ?";
  }
}
