/*
 * Free remote debugging feature that is always unavailable; it also declares a preference key and
 * its default.
 */
package com.torbelix.android.feature

import com.torbelix.android.data.DataManager

object RemoteDebugManager : BrowserFeature {

    @DataManager.Pref(back = 1, type = 2)
    val REMOTE_DEBUGGING = "to.remote_debug"
    /**
     * This is always "false" because the available getter returns false.
     */
    val REMOTE_DEBUGGING_DEFAULT: String = available.toString()

    override val available: Boolean
        get() = false

    override val paidFeature: Boolean = false
}
