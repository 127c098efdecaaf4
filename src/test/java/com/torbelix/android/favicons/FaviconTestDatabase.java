package com.torbelix.android.favicons;

import androidx.room.RoomDatabase;

/**
 * Test fixture: a Room database holding only the favicons table (the main database's generated
 * class is not in the tree), so the tree's FaviconDao_Impl can run against it.
 */
public abstract class FaviconTestDatabase extends RoomDatabase {

    public FaviconDao faviconDao() {
        return new FaviconDao_Impl(this);
    }

    static final String CREATE_FAVICONS = "CREATE TABLE IF NOT EXISTS `favicons` (`icon_url` TEXT NOT NULL, "
            + "`file_name` TEXT NOT NULL, `last_update` INTEGER NOT NULL DEFAULT 0, "
            + "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL DEFAULT 1, "
            + "`cr_time` INTEGER NOT NULL DEFAULT 0)";
    static final String CREATE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS `index_favicons_icon_url` ON `favicons` (`icon_url`)";

}
