package com.torbelix.android.composables.myaccount

import com.torbelix.android.sync.entities.SyncNigoriEntity

/** The sync protocol's passphrase type of a key derived from the user's own (custom) passphrase. */
private const val CUSTOM_PASSPHRASE = 4

/** Whether this key comes from a custom passphrase rather than the account's own key. */
val SyncNigoriEntity.isForCustomPassphrase: Boolean
    get() = passphraseType == CUSTOM_PASSPHRASE
