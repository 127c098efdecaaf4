/*
 * Builds a log message, computed when invoked, saying whether the stored result code equals
 * RESULT_OK.
 */
package com.torbelix.android.fragments.main

import android.app.Activity.RESULT_OK

internal class ActivityResultLog(private val resultCode: Int) : () -> String {
    override fun invoke() = "result OK: " + (resultCode == RESULT_OK)
}
