/*
 * Supplies a permission log line that prints true when the given intent is null and false
 * otherwise.
 */
package com.torbelix.android.mimic

import android.content.Intent

internal class HavePermissionMessage(private val permissionIntent: Intent?) : () -> String? {
    override fun invoke() = "have permission: ${permissionIntent == null}"
}
