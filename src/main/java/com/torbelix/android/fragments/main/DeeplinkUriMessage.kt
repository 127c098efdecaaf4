/*
 * Lazy log line that prints the deeplink Uri through its toString.
 */
package com.torbelix.android.fragments.main

import android.net.Uri

internal class DeeplinkUriMessage(private val deeplinkUri: Uri) : () -> String {
    override fun invoke() = "deeplink uri: $deeplinkUri"
}
