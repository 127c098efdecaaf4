/*
 * Inserts a sync_flags row from a SyncFlagEntity. Under SQLite's INSERT OR IGNORE, a row that
 * would break a constraint, such as an existing key, is skipped silently.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.sync.entities.SyncFlagEntity;

class SyncFlagInsertOrIgnoreAdapter extends EntityInsertionAdapter<SyncFlagEntity> {
  public SyncFlagInsertOrIgnoreAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR IGNORE INTO `sync_flags` (`sp_id`,`datatype_id`,`enabled`) VALUES (?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, SyncFlagEntity value) {
    stmt.bindLong(1, value.getSpId());
    stmt.bindLong(2, value.getDatatypeId());
    // enabled is stored as an integer, 1 for true and 0 for false.
    stmt.bindLong(3, value.isEnabled() ? 1L : 0L);
  }
}
