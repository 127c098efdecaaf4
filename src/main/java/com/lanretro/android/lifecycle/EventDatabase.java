package com.lanretro.android.lifecycle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper for the event queue, the reconciled facts and the output parameters.
 */
class EventDatabase extends SQLiteOpenHelper {
    /**
     * SQLITE database.
     */
    public SQLiteDatabase database;

    /**
     * Constructor.
     */
    public EventDatabase(Context context, String name,
                  SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates the tables.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Rows inserted without a status start as INCOMPLETE, the name the stamping queries match.
        // "if not exists" makes onCreate safe to repeat.
        String createEQueue =
                "create table if not exists event_queue(_id integer primary key autoincrement," +
                        " event_name text,event_status text" + " default \"INCOMPLETE\" ," +
                        "event_facts text); ";
        String createRFacts =
                "create table if not exists reconciled_facts(_id integer primary key " +
                        "autoincrement, facts text); ";
        // ServerResponseListener keeps a single row here: sc is the schedule code, and tl, tm and
        // tu are the low, mid and high times.
        String createOParams =
                "create table if not exists output_parameters(_id integer primary key " +
                        "autoincrement, sc text,tl integer, tm integer, tu integer); ";
        db.execSQL(createEQueue);
        db.execSQL(createRFacts);
        db.execSQL(createOParams);
    }

    /**
     * Nothing is done on upgrade.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database, writable if mode is true, else readable.
     */
    public final void open(boolean mode) {
        if (mode) {
            // The shared database field is overwritten on every open. closeDatabase closes
            // whichever handle was opened last.
            database = getWritableDatabase();
        } else {
            database = getReadableDatabase();
        }
    }

    /**
     * Closes the opened database, if it is open.
     */
    public final void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Get The row Id of first record in the given table, or -1.
     */
    public final long getFirstRowId(String tableName) {
        // The result is -1 when the table is empty or no database is open. Autoincrement ids start
        // at 1, so callers test for > 0.
        long id = -1;
        Cursor cursor;
        if (database != null) {
            // tableName is concatenated into the SQL, so it must be one of the fixed table names.
            cursor = database.rawQuery("Select * from " + tableName +
                    " limit 1", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(cursor.getColumnIndex("_id"));
                }
                cursor.close();
            }
        }
        return id;
    }
}
