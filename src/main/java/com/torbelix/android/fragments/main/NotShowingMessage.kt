/*
 * Builds, when invoked, text saying the tag is not shown and naming both causes.
 */
package com.torbelix.android.fragments.main

internal class NotShowingMessage(private val tag: String) : () -> String? {
    override fun invoke(): String = "Not showing $tag, as host is null or main fragment state is " +
            "saved already!"
}
