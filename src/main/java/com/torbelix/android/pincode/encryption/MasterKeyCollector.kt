/*
 * Receives each PIN string emitted by a flow and stores it, wrapped in a ByteBlob, as the
 * manager's master key.
 */
package com.torbelix.android.pincode.encryption

import com.torbelix.android.encryption.ByteBlob

import kotlinx.coroutines.flow.FlowCollector

internal class MasterKeyCollector(private val manager: PinEncryptionManager) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        manager.masterKey = ByteBlob(value)
    }
}
