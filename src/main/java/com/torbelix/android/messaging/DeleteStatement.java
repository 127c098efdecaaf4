/*
 * Reusable statement that removes the tentamessaging row whose name equals its single bound
 * parameter.
 */
package com.torbelix.android.messaging;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteStatement extends SharedSQLiteStatement {
  public DeleteStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    String _query = "DELETE from tentamessaging where name = ?";
    return _query;
  }
}
