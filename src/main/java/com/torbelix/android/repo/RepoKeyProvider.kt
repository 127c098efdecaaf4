package com.torbelix.android.repo

/**
 * Supplies the key a database is opened (and re-keyed) with; null when no key is at hand.
 */
fun interface RepoKeyProvider {
    fun getDbKey(): CharArray?
}
