/*
 * Wraps a SQLiteOpenHelper for the table of stored pings, where each row holds encoded content and
 * an urgency flag, and answers whether any urgent row exists. Each query opens the readable
 * database and closes both the cursor and the database before returning.
 */
package com.lanretro.ping;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanretro.symlog.SymLog;

/**
 * Helper class for handling operations on the SQLite database where pings are stored.
 */
class PingDatabase {

   /**
    * Assigned by PingFactory.getDatabase right after construction, and null until then.
    */
   PingOpenHelper helper;

   static class PingOpenHelper extends SQLiteOpenHelper {

      PingOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int
              version) {
         super(context, name, factory, version);
      }

      @Override
      public void onCreate(SQLiteDatabase db) {

         SymLog.d("PingDatabase", "Creating new table");

         // urgency_type is 1 for urgent rows, which is the value hasUrgentPing searches for.
         db.execSQL("CREATE TABLE task(" +
                 "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                 "content TEXT," +
                 "urgency_type INTEGER" +
                 ")");

      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

         // Only the step from version 2 to 3 keeps data. Any other version pair drops the table
         // and every stored ping with it.
         if(oldVersion == 2 && newVersion == 3) {

            SymLog.d("PingDatabase", "Starting migration from version 2 to 3");

            SymLog.d("PingDatabase", "Renaming original table");

            // The old table is renamed first so that onCreate can make a fresh task table with the
            // new column while the rows still exist to copy.
            db.execSQL("ALTER TABLE task RENAME TO task_temp");

            // Recreate the table here before migration
            onCreate(db);

            SymLog.d("PingDatabase", "Inserting values from old table to new table");

            // Insert values in new table from old table with urgency_type set to 1
            db.execSQL("INSERT INTO task SELECT _id, content, 1 FROM task_temp");

            SymLog.d("PingDatabase", "Dropping old table");

            db.execSQL("DROP TABLE task_temp");

            SymLog.d("PingDatabase", "Migration from version 2 to 3 was successful!");

        } else {
            SymLog.d("PingDatabase", "Dropping existing table");
            db.execSQL(" DROP TABLE IF EXISTS task");
            onCreate(db);
        }
     }
   }

   static class PingEntry {
      String text;
      int number;
   }

   /**
    * Checks if the database contains at least one urgent ping.
    *
    * @return true if at least a single urgent row exists, false otherwise.
    */
   boolean hasUrgentPing() {

      SQLiteDatabase db = null;
      SQLiteClosable closableDb = null;
      Cursor cursor = null;
      // Stays -1 when the query throws, so a database error reports no urgent ping.
      short numberRowsMatched = -1;

      try {

         db = helper.getReadableDatabase();
         closableDb = db;

         String query = "SELECT EXISTS(SELECT 1 FROM task WHERE urgency_type=1)";

         cursor = db.rawQuery(query, null);

         cursor.moveToNext();
         numberRowsMatched = cursor.getShort(0);

      } catch (SQLiteException e) {
         SymLog.e("PingDatabase", "An exception was thrown: " + e.getMessage(), e);

      } finally {

         if (cursor != null) {
            cursor.close();
         }

         if (closableDb != null) {
            closableDb.close();
         }

      }

      // Only a value of exactly 1 returns true, while 0 and the -1 error value both give false.
      return (String.valueOf(numberRowsMatched).equals("1"));
   }
}
