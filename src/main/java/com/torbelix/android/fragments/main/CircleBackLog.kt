/*
 * Fixed log message for the account update check's early-return case.
 */
package com.torbelix.android.fragments.main

object CircleBackLog: () -> String? {
    override fun invoke() = "context is null or " + 
            "fragment state is saved, we'll circle back next time!"
}
