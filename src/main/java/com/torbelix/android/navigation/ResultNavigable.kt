package com.torbelix.android.navigation

import android.os.Bundle

/**
 * A screen that starts others for a result: requests, results and result codes live in the shared
 * [NavSharedState], keyed by request code.
 */
interface ResultNavigable {
    val navSharedState: NavSharedState

    /**
     * A result code arrived for requestCode (result is the bundle stored with it, if any). Returns true when
     * the result was handled; the request is then cleared. Nothing is handled by default.
     */
    fun onNavigationResult(requestCode: String, resultCode: Int, result: Bundle?): Boolean = false
}
