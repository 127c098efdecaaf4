/*
 * Lets an implementing activity lock its drawer closed or unlock it once its lifecycle reaches
 * created.
 */
package com.pritario.appsdk

import androidx.activity.ComponentActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job

interface LockableDrawer {
    fun getDrawerLayout():DrawerLayout

    fun lock(lock:Boolean):Job? {
        // Yields null and changes nothing when the implementer is not a ComponentActivity.
        return (this as? ComponentActivity)?.lifecycleScope?.launchWhenCreated {
            getDrawerLayout().setDrawerLockMode(
                if (lock)  DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

}
