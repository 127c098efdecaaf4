package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host's stand-in for SQLCipher's native library (a device library that the JVM can't load): the encrypted
 * databases open through the framework SQLite that Robolectric runs, unencrypted
 * (`instrumentedPackages = "net.sqlcipher"`).
 */
@Implements(SupportFactory.class)
public class ShadowSupportFactory {

    @Implementation
    protected SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
