/*
 * Declares a single capability, closing the menu, for whatever implements this scope.
 */
package com.torbelix.android.composables.home

interface BrowserMenuScope {
    fun closeMenu()
}
