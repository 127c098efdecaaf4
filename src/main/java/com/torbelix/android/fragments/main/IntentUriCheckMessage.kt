/*
 * Lazy log line printed before the intent's Uri is checked and handled.
 */
package com.torbelix.android.fragments.main

import android.net.Uri

internal class IntentUriCheckMessage(private val intentUri: Uri) : () -> String {
    override fun invoke() = "check and handle the intent's uri: $intentUri"
}
