/*
 * Holds the reusable DELETE that AntiTrackDao_Impl.deleteExclusionsByTypeAndDomain binds with a
 * type name and a domain.
 */
package com.torbelix.android.antitrack.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class ExclusionDeleteByTypeStatement extends SharedSQLiteStatement {

    /**
     * DB query statement for exclusion deletion.
     *
     * @param database The database instance.
     */
    public ExclusionDeleteByTypeStatement(@NonNull RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        // Parameter 1 is the type and parameter 2 the domain; a row goes when its url is a suffix
        // of that domain.
        return "DELETE from exclusions WHERE type =? AND ? LIKE ('%'||url) ";
    }
}
