/*
 * Copies client_id_string into id_string and clears synced for every bookmark that has a client
 * id. Rows whose client id is NULL are left as they are.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Mark bookmarks as unsynced.
 */
class MarkBookmarksUnsyncedStatement extends SharedSQLiteStatement {

  public MarkBookmarksUnsyncedStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE bookmarks SET id_string = client_id_string, synced = 0 "
        + "WHERE client_id_string IS NOT NULL";
  }
}
