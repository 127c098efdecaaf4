/*
 * Moves a bookmark under another parent: argument 1 is the new parent_id, and argument 2 selects
 * the row by _id.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateBookmarkParentStatement extends SharedSQLiteStatement {
  public UpdateBookmarkParentStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "UPDATE bookmarks SET parent_id = ? WHERE _id = ?";
  }
}
