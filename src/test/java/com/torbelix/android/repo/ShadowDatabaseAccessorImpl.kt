package com.torbelix.android.repo

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Test host's part, with ShadowSupportFactory: the app's databases open unencrypted through Robolectric's SQLite,
 * which has no SQLCipher rekey (`changePassword`), so a key change takes the new key provider and leaves the file as is.
 */
@Implements(DatabaseAccessorImpl::class)
class ShadowDatabaseAccessorImpl {
    @RealObject
    private lateinit var real: DatabaseAccessorImpl<*>

    @Implementation
    fun changeEncryptionKey(keyProvider: RepoKeyProvider) {
        real.keyProvider = keyProvider
    }
}
