package com.torbelix.android.navigation

import androidx.lifecycle.Observer

/**
 * Hands each result code posted for requestCode, with its stored result, to the screen that asked; a
 * handled result clears the request from the shared state.
 */
class ResultCodeObserver(
    private val navigable: ResultNavigable,
    private val requestCode: String
) : Observer<Int> {
    override fun onChanged(value: Int) {
        val state = navigable.navSharedState
        if (navigable.onNavigationResult(requestCode, value, state.getResult(requestCode))) {
            state.cleanupRequest(requestCode)
        }
    }
}
