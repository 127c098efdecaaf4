/*
 * Clears synced on the bookmarks whose parent_id equals the bound value. Only direct children are
 * touched, not their descendants.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Unsync bookmark children statement.
 */
class UnsyncBookmarkChildrenStatement extends SharedSQLiteStatement {

  public UnsyncBookmarkChildrenStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE bookmarks SET synced = 0 WHERE parent_id = ?";
  }
}
