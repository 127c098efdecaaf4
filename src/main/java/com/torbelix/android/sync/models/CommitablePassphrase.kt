package com.torbelix.android.sync.models

/**
 * A passphrase the user entered, to be committed with the profile's next commit.
 */
class CommitablePassphrase(val passphraseType: Int, val passphrase: ByteArray)
