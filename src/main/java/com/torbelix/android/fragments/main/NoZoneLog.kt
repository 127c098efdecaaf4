/*
 * Fixed log message for when no zone is available to switch to.
 */
package com.torbelix.android.fragments.main

object NoZoneLog: () -> String? {
    override fun invoke() = "there is no zone to switch to"
}
