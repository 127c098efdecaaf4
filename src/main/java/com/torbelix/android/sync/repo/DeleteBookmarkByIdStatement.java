/*
 * Holds the reusable Room statement that deletes one bookmark row by its _id, the only argument,
 * bound at index 1.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteBookmarkByIdStatement extends SharedSQLiteStatement {
  public DeleteBookmarkByIdStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM bookmarks WHERE _id = ?";
  }
}
