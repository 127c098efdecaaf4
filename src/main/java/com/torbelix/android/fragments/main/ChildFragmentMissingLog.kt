/*
 * Supplies a fixed log message for when the child fragment manager is unavailable.
 */
package com.torbelix.android.fragments.main

object ChildFragmentMissingLog: () -> String? {
    override fun invoke() = "Main fragment is not attached yet, cannot retrieve the child "+
            "fragment manager!"
}
