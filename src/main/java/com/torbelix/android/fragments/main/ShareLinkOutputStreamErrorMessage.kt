/*
 * Supplies a fixed message text, built only when invoked.
 */
package com.torbelix.android.fragments.main

private object ShareLinkOutputStreamErrorMessage : () -> String {

    override fun invoke(): String = "shareLink: error creating outputStream for data image"
}
