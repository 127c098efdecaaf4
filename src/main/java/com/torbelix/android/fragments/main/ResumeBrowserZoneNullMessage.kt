/*
 * Supplies a fixed message text, built only when invoked.
 */
package com.torbelix.android.fragments.main

private object ResumeBrowserZoneNullMessage : () -> String {

    override fun invoke(): String = "zone is null."
}
