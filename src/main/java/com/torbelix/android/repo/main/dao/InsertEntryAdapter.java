/*
 * Binds a LocalWhitelistEntity to an INSERT into ab_whitelist_local, filling rule, title and
 * cr_time as parameters 1 to 3.
 */
package com.torbelix.android.repo.main.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.main.entities.LocalWhitelistEntity;

class InsertEntryAdapter extends EntityInsertionAdapter<LocalWhitelistEntity> {
  public InsertEntryAdapter(RoomDatabase database) {
    super(database);
  }

  @NonNull
  @Override
  protected String createQuery() {
    return "INSERT INTO `ab_whitelist_local` (`rule`,`title`,`cr_time`) VALUES (?,?,?)";
  }

  @Override
  protected void bind(SupportSQLiteStatement statement, LocalWhitelistEntity entity) {
    // A null rule or title is bound as SQL NULL rather than skipped, so the three parameter
    // positions stay fixed.
    if (entity.getRule() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getRule());
    }

    if (entity.getTitle() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getTitle());
    }
    // The date is stored as a long from DateConverter.toTimestamp, the form the DAO later turns
    // back into a Date with toDate.
    statement.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
  }
}
