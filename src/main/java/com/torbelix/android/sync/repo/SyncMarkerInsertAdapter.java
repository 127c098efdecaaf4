/*
 * Inserts a token row for an sp_id and datatype_id into sync_markers; the table has no _id column.
 * OR IGNORE skips a row that breaks a constraint, so where the table's key already holds a marker,
 * the old token stays, and SyncMarkerUpdateAdapter is the path that rewrites it.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.sync.entities.SyncMarkerEntity;

/**
 * Insert adapter for [SyncMarkerEntity].
 */
class SyncMarkerInsertAdapter extends EntityInsertionAdapter<SyncMarkerEntity> {

  public SyncMarkerInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR IGNORE INTO `sync_markers` "
        + "(`sp_id`,`datatype_id`,`token`) "
        + "VALUES (?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SyncMarkerEntity entity) {
    stmt.bindLong(1, entity.getSpId());
    stmt.bindLong(2, entity.getDatatypeId());
    if (entity.getToken() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindBlob(3, entity.getToken());
    }
  }
}
