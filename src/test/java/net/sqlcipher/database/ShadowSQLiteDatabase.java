package net.sqlcipher.database;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** With {@link ShadowSupportFactory}: there is no native library to load on the test host. */
@Implements(SQLiteDatabase.class)
public class ShadowSQLiteDatabase {

    @Implementation
    protected static void loadLibs(Context context) {
    }
}
