/*
 * Rewrites the sync_markers row matched by datatype_id and sp_id with the entity's values. OR
 * ABORT makes a constraint conflict throw and undo this statement's changes.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.sync.entities.SyncMarkerEntity;

/** Update adapter for [SyncMarkerEntity] */
class SyncMarkerUpdateAdapter
    extends EntityDeletionOrUpdateAdapter<SyncMarkerEntity> {

  public SyncMarkerUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `sync_markers` SET "
        + "`sp_id` = ?,"
        + "`datatype_id` = ?,"
        + "`token` = ? "
        + "WHERE `datatype_id` = ? AND `sp_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SyncMarkerEntity value) {
    stmt.bindLong(1, value.getSpId());
    stmt.bindLong(2, value.getDatatypeId());
    if (value.getToken() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindBlob(3, value.getToken());
    }
    // The WHERE clause lists datatype_id before sp_id, so positions 4 and 5 are bound in that
    // order, the reverse of positions 1 and 2. Swapping them would match the wrong row or none.
    stmt.bindLong(4, value.getDatatypeId());
    stmt.bindLong(5, value.getSpId());
  }
}
