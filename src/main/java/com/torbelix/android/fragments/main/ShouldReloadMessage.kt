/*
 * Lazily yields one of two texts; false inserts NOT before same.
 */
package com.torbelix.android.fragments.main

private class ShouldReloadMessage(private val sameAsCurrent: Boolean) : () -> String {

    override fun invoke(): String = "url ${if (sameAsCurrent) "" else "NOT "}same as current!"
}
