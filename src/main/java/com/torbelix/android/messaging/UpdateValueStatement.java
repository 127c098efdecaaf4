/*
 * Reusable statement that sets value on the tentamessaging rows matching a name; parameter 1 is
 * the new value and parameter 2 the name.
 */
package com.torbelix.android.messaging;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateValueStatement extends SharedSQLiteStatement {
  public UpdateValueStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    String _query = "UPDATE tentamessaging SET value = ? WHERE name = ?";
    return _query;
  }
}
