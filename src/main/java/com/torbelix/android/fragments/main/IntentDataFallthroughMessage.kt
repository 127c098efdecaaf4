/*
 * Lazy log line showing the intent Uri whose data could not be handled, before processing falls
 * through.
 */
package com.torbelix.android.fragments.main

import android.net.Uri

internal class IntentDataFallthroughMessage(private val intentUri: Uri) : () -> String {
    override fun invoke() = "couldn't handle the intent uri's data, falling through: $intentUri"
}
