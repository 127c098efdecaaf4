/*
 * Changes the favicon_id of one bookmark: argument 1 is the new favicon id, and argument 2 is the
 * bookmark's _id.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateBookmarkFaviconStatement extends SharedSQLiteStatement {
  public UpdateBookmarkFaviconStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "UPDATE bookmarks SET favicon_id = ? WHERE _id = ?";
  }
}
