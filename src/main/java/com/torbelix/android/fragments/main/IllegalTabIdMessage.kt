/*
 * Stateless singleton supplying a fixed log message about an illegal tab id.
 */
package com.torbelix.android.fragments.main

internal object IllegalTabIdMessage : () -> String {
    override fun invoke() = "illegal tab id, returning to home!"
}
