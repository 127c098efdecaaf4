/*
 * Re-keys every MetaFS database when the master key changes. For each helper's database name it
 * loads or creates a random usage key kept in the default shared preferences. It then derives the
 * current and new database keys from the old and new master keys with that usage key, and passes
 * both in string form to the helper's reKey. metaFsHelpers must be assigned first; otherwise,
 * outside test mode, the call is deferred through onMetaFsReady and run again.
 */
package com.torbelix.android.pincode.encryption

import android.content.Context
import androidx.preference.PreferenceManager
import com.torbelix.android.encryption.ByteBlob
import com.torbelix.android.encryption.EncryptionManager
import com.torbelix.android.metafs.data.IMetaFsHelper
import com.torbelix.android.utils.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class MetaFsEncryptionManager @Inject constructor(@ApplicationContext private val context: Context, private val encryptionManager: EncryptionManager, private val onMetaFsReady: (() -> Unit) -> Unit)  {

    @Suppress("MemberVisibilityCanBePrivate")
    var metaFsHelpers: IMetaFsHelper.All? = null

    internal fun getMetaFSUsageKey(databaseName: String): ByteBlob {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val key = USAGE_KEY + databaseName
        // The usage key is generated only the first time a database name is seen, then reused, so
        // later re-keys derive from the same value.
        return if (prefs.contains(key)) {
            ByteBlob(prefs.getString(key, null))
        } else {
            val usageKey = encryptionManager.getRandomBytes(USAGE_LENGTH)
            prefs.edit().putString(key, usageKey.stringForm()).apply()
            usageKey
        }
    }

    fun reKeyMetaFs(oldMasterKey: ByteBlob, newMasterKey: ByteBlob) {
        if (metaFsHelpers == null) {
            // In test mode the missing helpers are only logged; the re-key is neither done nor
            // retried.
            if (Logger.TEST) Logger.PINCODE.e { "MetaFS Helpers were not initialized!" }
            else CoroutineScope(Dispatchers.IO).launch {
                // Retry once the MetaFS helpers become available
                onMetaFsReady { reKeyMetaFs(oldMasterKey, newMasterKey) }
            }
        }
        else {
            Logger.ENCRYPT.d { "Re-keying metaFS." }
            metaFsHelpers!!.getAll().forEach {
                val metaFsUsageKey = getMetaFSUsageKey(it?.dbName!!)
                // Both derivations share one usage key, so only the master key differs between the
                // current and new database key.
                val currentMetaFsKey = encryptionManager.deriveKey(oldMasterKey, metaFsUsageKey)
                val newMetaFsKey = encryptionManager.deriveKey(newMasterKey, metaFsUsageKey)
                it.reKey(currentMetaFsKey.stringForm(), newMetaFsKey.stringForm())
            }
        }
    }

    companion object {
        private const val USAGE_LENGTH = 64
        private const val USAGE_KEY = "Tenta.Authentication.metafs_usage_suffix."
    }
}
