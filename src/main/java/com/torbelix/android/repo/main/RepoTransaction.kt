package com.torbelix.android.repo.main

import java.util.concurrent.Callable

/**
 * Runs work in one transaction of the main database, optionally with foreign keys switched off.
 */
interface RepoTransaction {
    fun runInTransaction(background: Boolean, switchFK: Boolean, operation: () -> Unit)

    fun <V : Any?> runInTransaction(switchFK: Boolean, operation: Callable<V>): V?
}
