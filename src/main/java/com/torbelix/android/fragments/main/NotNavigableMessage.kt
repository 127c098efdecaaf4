/*
 * Returns fixed text saying the fragment cannot navigate without a parent.
 */
package com.torbelix.android.fragments.main

internal object NotNavigableMessage : () -> String? {
    override fun invoke(): String = "Current fragment is not ready (not navigable without a parent)!"
}
