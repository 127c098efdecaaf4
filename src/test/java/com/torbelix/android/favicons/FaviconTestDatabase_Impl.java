/*
 * Builds the open helper and the invalidation tracker for FaviconTestDatabase by hand. onCreate
 * creates the favicons table and its unique index on icon_url, so inserting the same icon URL
 * twice fails.
 */
package com.torbelix.android.favicons;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** Test fixture: what Room's compiler would generate for FaviconTestDatabase. */
public final class FaviconTestDatabase_Impl extends FaviconTestDatabase {

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1 is passed to the helper's callback.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_FAVICONS);
                db.execSQL(CREATE_INDEX);
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The database name and helper factory come from the builder's configuration.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the favicons table is tracked for changes.
        return new InvalidationTracker(this, "favicons");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row but keeps the table and index.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `favicons`");
    }
}
