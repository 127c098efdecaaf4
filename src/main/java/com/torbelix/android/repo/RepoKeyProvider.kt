package com.torbelix.android.repo

/**
 * Supplies the key a database is opened (and re-keyed) with; null when no key is at hand.
 */
interface RepoKeyProvider {
    fun getDbKey(): CharArray?
}
