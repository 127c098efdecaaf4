/*
 * Log message text reporting an unrecognized setup value, printed as is.
 */
package com.torbelix.android.fragments.main

class UnknownSetupLog(private val setup: MainFragment.MainSetup): () -> String? {
    override fun invoke(): String = "UH-OH, now what? staying put with invalid setup: $setup"
}
