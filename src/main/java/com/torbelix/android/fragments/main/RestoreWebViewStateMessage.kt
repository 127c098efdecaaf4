/*
 * Formats the saved Bundle lazily; a null state prints as null.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle

private class RestoreWebViewStateMessage(private val savedState: Bundle?) : () -> String {

    override fun invoke(): String = "saved web state: $savedState"
}
