/*
 * Reads the stored scheduling values from a local SQLite database into a ScheduleParams, and also
 * opens a private SharedPreferences file. Each load opens the database, reads the first row of one
 * table when a cursor is returned, and closes the database again. Callers get default field values
 * whenever there is no row.
 */
package com.lanretro.android.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class LifecycleStore {
    public final EventDatabase database;
    public final SharedPreferences preferences;

    public LifecycleStore(Context context) {
        EventDatabase eventDatabase = new EventDatabase(context, "lifecycle.db", null, 1);
        // The handle field is cleared up front, and loadParameters skips the query when it is
        // still null after open.
        eventDatabase.database = null;
        database = eventDatabase;
        preferences = context.getSharedPreferences("lifecycle", Context.MODE_PRIVATE);
    }

    public final ScheduleParams loadParameters() {
        EventDatabase eventDatabase = this.database;
        eventDatabase.open(false);

        ScheduleParams params = new ScheduleParams();

        SQLiteDatabase database = eventDatabase.database;
        Cursor cursor = null;
        if (database != null) {
            cursor = database.query(
                    "output_parameters",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
        }

        if (cursor != null ) {
            if (cursor.moveToFirst()) {
                params.scheduleCode = cursor.getString(cursor.getColumnIndex("sc"));
                params.timeLow = cursor.getLong(cursor.getColumnIndex("tl"));
                params.timeMid = cursor.getLong(cursor.getColumnIndex("tm"));
                params.timeHigh = cursor.getLong(cursor.getColumnIndex("tu"));
            }
            cursor.close();
        }

        // The database is closed on every path, including when no cursor was obtained or the table
        // was empty.
        eventDatabase.closeDatabase();

        return params;
    }
}
