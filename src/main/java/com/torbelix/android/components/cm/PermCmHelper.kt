/*
 * Counts how many times each permission was denied, keyed by the permission name in the global
 * props repository. increaseDeniedCount reads the current count and stores it plus one, and
 * clearDeniedCount deletes the key.
 */
package com.torbelix.android.components.cm

import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository

class PermCmHelper private constructor(){
    companion object {
        var REQ_CODE_PERMISSION_STORAGE = 666
        var REQ_CODE_PERMISSION_CAMERA = 667
        fun newInstance() = PermCmHelper()
    }

    fun clearDeniedCount(permission: String) {
        String.format("Key.ASB.Perm.%s.Denied.count",
            permission).also {
            retrieveGlobalPropsRepository().delete(it)
        }
    }

    fun getDeniedCount(permission: String): Int =
        String.format("Key.ASB.Perm.%s.Denied.count",
            permission).let {
            // Passes 0 as the default for a permission with no stored count.
            retrieveGlobalPropsRepository().getInt(it, 0)!!
        }

    fun increaseDeniedCount(permission: String) {
        getDeniedCount(permission)
            .inc().let {
                String.format("Key.ASB.Perm.%s.Denied.count",
                    permission).also { key ->
                        retrieveGlobalPropsRepository().set(key, it)
                    }
            }
    }
}
