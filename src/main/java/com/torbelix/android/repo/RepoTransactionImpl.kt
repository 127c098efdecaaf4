/*
 * Implements RepoTransaction by forwarding both variants to AppVM: one runs a Unit operation with
 * background and foreign-key flags, and the other returns the callable's result or null.
 */
package com.torbelix.android.repo

import com.torbelix.android.repo.main.RepoTransaction
import java.util.concurrent.Callable

class RepoTransactionImpl : RepoTransaction {

    override fun runInTransaction(background: Boolean, switchFK: Boolean, operation: () -> Unit) {
        AppVM.runInTransaction(background, switchFK, operation)
    }

    override fun <V : Any?> runInTransaction(switchFK: Boolean, operation: Callable<V>): V? {
        return AppVM.runInTransaction(switchFK, operation)
    }

}
