/*
 * Binds a LocalWhitelistEntity to an UPDATE that rewrites rule, title and cr_time of the row whose
 * rule matches. Parameters 1 to 3 carry the new values and parameter 4 repeats the rule as the
 * key, so the stored rule stays the same and only title and time change.
 */
package com.torbelix.android.repo.main.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.main.entities.LocalWhitelistEntity;

class UpdateEntryAdapter extends EntityDeletionOrUpdateAdapter<LocalWhitelistEntity> {
  public UpdateEntryAdapter(RoomDatabase database) {
    super(database);
  }

  @NonNull
  @Override
  protected String createQuery() {
    return "UPDATE `ab_whitelist_local` SET `rule` = ?,`title` = ?,`cr_time` = ? WHERE `rule` = "
        + "?";
  }

  @Override
  protected void bind(SupportSQLiteStatement statement, LocalWhitelistEntity entity) {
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
    // Same binding order and date conversion as the insert adapter, so either one can serve the
    // same entity in an upsert.
    statement.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));

    // the WHERE clause matches on the existing rule
    if (entity.getRule() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getRule());
    }
  }
}
