/*
 * Lazy log line that prints the intent Uri through its toString.
 */
package com.torbelix.android.fragments.main

import android.net.Uri

internal class IntentUriMessage(private val intentUri: Uri) : () -> String {
    override fun invoke() = "intent uri: $intentUri"
}
