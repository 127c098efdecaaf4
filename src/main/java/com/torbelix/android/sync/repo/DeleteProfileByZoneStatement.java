/*
 * Deletes every sync_profile row for the bound target zone id. A zone with no profile simply
 * changes no rows.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Delete sync profile by zone id statement.
 */
class DeleteProfileByZoneStatement extends SharedSQLiteStatement {

  public DeleteProfileByZoneStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM sync_profile WHERE target_zone_id = ?";
  }
}
