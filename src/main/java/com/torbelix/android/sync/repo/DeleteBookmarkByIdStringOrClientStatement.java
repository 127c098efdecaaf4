/*
 * Deletes bookmark rows whose id_string matches the first argument, or whose id_string equals its
 * client_id_string and matches the second argument.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteBookmarkByIdStringOrClientStatement extends SharedSQLiteStatement {
  public DeleteBookmarkByIdStringOrClientStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM bookmarks WHERE id_string = ? OR (id_string == client_id_string AND id_string = ?)";
  }
}
