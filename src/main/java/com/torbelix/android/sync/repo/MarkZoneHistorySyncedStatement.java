/*
 * Sets synced to 1 on each zone_history row of the zone_id bound at index 1, which covers all of
 * that zone's entries at once.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class MarkZoneHistorySyncedStatement extends SharedSQLiteStatement {
  public MarkZoneHistorySyncedStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "UPDATE zone_history SET synced = 1 WHERE zone_id = ?";
  }
}
