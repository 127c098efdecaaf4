package com.torbelix.android.repo.main

/**
 * Lets background work wait until the repositories are ready.
 */
interface RepoLatch {
    /** Blocks until the repositories are ready; false when waiting failed. */
    fun awaitRepos(): Boolean
}
