/*
 * Rewrites a security_scan row matched by both its active key and its scan type. Saving a new
 * result for a type therefore replaces that type's row under the same key. This class is the
 * update half of the scan-result upsert and runs when the matching insert hits a unique-constraint
 * conflict.
 */
package com.torbelix.android.repo.main.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.main.ScanResultConverter;
import com.torbelix.android.repo.main.ScanTypeConverter;
import com.torbelix.android.repo.main.entities.SecurityScanEntity;

@SuppressWarnings("unchecked")
class ScanResultUpdateAdapter extends EntityDeletionOrUpdateAdapter<SecurityScanEntity> {
  public ScanResultUpdateAdapter(final RoomDatabase db) {
    super(db);
  }

  @Override
  @NonNull
  protected String createQuery() {
    return "UPDATE `security_scan` SET `scan_type` = ?,`scan_result` = ?,`active` = ? WHERE `active` = ? AND `scan_type` = ?";
  }

  @Override
  protected void bind(@NonNull final SupportSQLiteStatement statement,
      final SecurityScanEntity entity) {
    final String _tmp = ScanTypeConverter.INSTANCE.toString(entity.getScanType());
    if (_tmp == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, _tmp);
    }
    final int _tmp_1 = ScanResultConverter.INSTANCE.toInt(entity.getScanResult());
    statement.bindLong(2, _tmp_1);
    statement.bindLong(3, entity.getActive());
    // Positions 4 and 5 are the WHERE pair. They repeat the values bound at 3 and 1, so the key
    // columns end unchanged. For example, for active 7 and a given type, only the row with active
    // 7 and that same type text is rewritten.
    statement.bindLong(4, entity.getActive());
    // A null type binds NULL here. Because NULL equals nothing in SQL, such an entity matches no
    // row.
    final String _tmp_2 = ScanTypeConverter.INSTANCE.toString(entity.getScanType());
    if (_tmp_2 == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, _tmp_2);
    }
  }
}
