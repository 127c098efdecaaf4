/*
 * Sets synced to 1 on every bookmark row; the query takes no arguments, so nothing needs binding
 * before it runs.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class MarkAllBookmarksSyncedStatement extends SharedSQLiteStatement {
  public MarkAllBookmarksSyncedStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "UPDATE bookmarks SET synced = 1";
  }
}
