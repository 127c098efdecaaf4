/*
 * Rewrites the sync_flags row that matches an entity's datatype_id and sp_id with that entity's
 * values; under UPDATE OR ABORT, a constraint conflict stops the statement and undoes its changes.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.sync.entities.SyncFlagEntity;

class SyncFlagUpdateAdapter extends EntityDeletionOrUpdateAdapter<SyncFlagEntity> {
  public SyncFlagUpdateAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "UPDATE OR ABORT `sync_flags` SET `sp_id` = ?,`datatype_id` = ?,`enabled` = ? WHERE `datatype_id` = ? AND `sp_id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, SyncFlagEntity value) {
    stmt.bindLong(1, value.getSpId());
    stmt.bindLong(2, value.getDatatypeId());
    stmt.bindLong(3, value.isEnabled() ? 1L : 0L);
    // The WHERE clause takes datatype_id before sp_id, the reverse of the SET order, so indexes 4
    // and 5 must follow the query's order.
    stmt.bindLong(4, value.getDatatypeId());
    stmt.bindLong(5, value.getSpId());
  }
}
