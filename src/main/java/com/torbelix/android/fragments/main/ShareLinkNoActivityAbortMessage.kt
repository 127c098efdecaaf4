/*
 * Supplies a fixed message text, built only when invoked.
 */
package com.torbelix.android.fragments.main

private object ShareLinkNoActivityAbortMessage : () -> String {

    override fun invoke(): String = "we no longer have an activity, aborting."
}
