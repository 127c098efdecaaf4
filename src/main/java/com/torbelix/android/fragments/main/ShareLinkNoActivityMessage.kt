/*
 * Supplies a fixed message text, built only when invoked.
 */
package com.torbelix.android.fragments.main

private object ShareLinkNoActivityMessage : () -> String {

    override fun invoke(): String = "activity is null!"
}
