/*
 * Reusable statement that writes a name/value pair into tentamessaging; OR REPLACE swaps out a
 * conflicting row instead of failing.
 */
package com.torbelix.android.messaging;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class InsertStatement extends SharedSQLiteStatement {
  public InsertStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    String _query = "INSERT OR REPLACE INTO tentamessaging(name, value) VALUES(?, ?)";
    return _query;
  }
}
