/*
 * Supplies one reusable SQL statement that deletes every row of ab_whitelist_local whose rule
 * equals the single bound parameter.
 */
package com.torbelix.android.repo.main.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteRuleStatement extends SharedSQLiteStatement {
  public DeleteRuleStatement(RoomDatabase database) {
    super(database);
  }

  @NonNull
  @Override
  protected String createQuery() {
    return "DELETE FROM ab_whitelist_local WHERE rule = ?";
  }
}
