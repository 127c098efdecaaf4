/*
 * Sets id_string, client_id_string and synced (arguments 1 to 3) on zone_history rows that match
 * both zone_id and url (arguments 4 and 5).
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateZoneHistorySyncIdsStatement extends SharedSQLiteStatement {
  public UpdateZoneHistorySyncIdsStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "UPDATE zone_history SET id_string = ?, client_id_string = ?, synced = ? WHERE zone_id = ? AND url = ?";
  }
}
