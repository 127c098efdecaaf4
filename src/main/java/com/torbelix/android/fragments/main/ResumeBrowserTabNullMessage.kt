/*
 * Supplies a fixed message text, built only when invoked.
 */
package com.torbelix.android.fragments.main

private object ResumeBrowserTabNullMessage : () -> String {

    override fun invoke(): String = "tab is null."
}
