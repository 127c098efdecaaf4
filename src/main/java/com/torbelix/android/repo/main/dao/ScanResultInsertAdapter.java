/*
 * Inserts one SecurityScanEntity into security_scan as three values: its scan type as text, its
 * result as a number, and the active key that the DAO uses to tie it to a header row. The DAO uses
 * this class as the insert half of the scan-result upsert.
 */
package com.torbelix.android.repo.main.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.main.ScanResultConverter;
import com.torbelix.android.repo.main.ScanTypeConverter;
import com.torbelix.android.repo.main.entities.SecurityScanEntity;

@SuppressWarnings("unchecked")
class ScanResultInsertAdapter extends EntityInsertionAdapter<SecurityScanEntity> {
  public ScanResultInsertAdapter(final RoomDatabase db) {
    super(db);
  }

  @Override
  @NonNull
  protected String createQuery() {
    return "INSERT INTO `security_scan` (`scan_type`,`scan_result`,`active`) VALUES (?,?,?)";
  }

  @Override
  protected void bind(@NonNull final SupportSQLiteStatement statement,
      final SecurityScanEntity entity) {
    // A scan type that the converter maps to null is stored as SQL NULL. The result always goes
    // through ScanResultConverter.toInt and is bound as a number.
    final String _tmp = ScanTypeConverter.INSTANCE.toString(entity.getScanType());
    if (_tmp == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, _tmp);
    }
    final int _tmp_1 = ScanResultConverter.INSTANCE.toInt(entity.getScanResult());
    statement.bindLong(2, _tmp_1);
    statement.bindLong(3, entity.getActive());
  }
}
