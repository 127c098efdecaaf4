/*
 * Rewrites a bookmark's ids, parent, url, title and synced flag from eight caller-bound arguments.
 * A row matches by its current id_string or, while its id_string still equals its
 * client_id_string, by that client id.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Bookmark entity update statement.
 */
class BookmarkUpdateStatement extends SharedSQLiteStatement {

  public BookmarkUpdateStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE bookmarks SET id_string = ?, client_id_string = ?, parent_id = ?, url = ?, "
        + "title = ?, synced = ? "
        + "WHERE id_string = ? OR (id_string = client_id_string AND client_id_string = ?)";
  }
}
