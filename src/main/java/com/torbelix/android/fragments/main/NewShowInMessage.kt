/*
 * Builds, only when invoked, text saying a new tag is shown in fragment.
 */
package com.torbelix.android.fragments.main

internal class NewShowInMessage(private val tag: String, private val fragment: MainFragment) : () -> String? {
    override fun invoke(): String = "Show new $tag in $fragment"
}
