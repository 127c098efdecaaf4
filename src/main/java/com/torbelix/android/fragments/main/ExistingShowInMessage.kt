/*
 * Builds, only when invoked, text saying an existing tag is shown in fragment.
 */
package com.torbelix.android.fragments.main

internal class ExistingShowInMessage(private val tag: String, private val fragment: MainFragment) : () -> String? {
    override fun invoke(): String = "Show existing $tag in $fragment"
}
