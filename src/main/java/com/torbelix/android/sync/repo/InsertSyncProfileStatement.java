/*
 * Adds a sync_profile row from six caller-bound values. _id, active and cr_time are not listed, so
 * they take the table's defaults, and a constraint violation throws.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Insert sync profile statement.
 */
class InsertSyncProfileStatement extends SharedSQLiteStatement {

  public InsertSyncProfileStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT INTO sync_profile(target_zone_id, email_address, store_birthday, "
        + "server_chips, last_update_time, last_commit_time) "
        + "VALUES (?, ?, ?, ?, ?, ?)";
  }
}
