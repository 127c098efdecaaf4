/*
 * Fixed log message emitted just before the account-updated dialog is shown.
 */
package com.torbelix.android.fragments.main

object EnsureAccountDialogLog: () -> String? {
    override fun invoke() = "ensuring account updated dialog"
}
