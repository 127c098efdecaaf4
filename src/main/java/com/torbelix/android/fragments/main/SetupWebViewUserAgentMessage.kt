/*
 * Supplies a fixed message text, built only when invoked.
 */
package com.torbelix.android.fragments.main

private object SetupWebViewUserAgentMessage : () -> String {

    override fun invoke(): String = "setupWebViewUserAgent - XWalk is not ready"
}
