package com.lanretro.accessibilityhelper;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds a shared SQLiteDatabase instance.
 */
final class SQLiteDatabaseHolder {
    /* shared SQLite DB object */
    public static SQLiteDatabase database;
}
