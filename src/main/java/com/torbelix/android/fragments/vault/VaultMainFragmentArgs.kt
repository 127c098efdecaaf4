package com.torbelix.android.fragments.vault

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The vault main destination's arguments (folder path, picker request code and message), as the
 * navigation graph's action_global_to_vault passes them.
 */
data class VaultMainFragmentArgs(
    val path: String?,
    val requestCode: String?,
    val pickerMessage: String?
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("path", path)
        putString("requestCode", requestCode)
        putString("pickerMessage", pickerMessage)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VaultMainFragmentArgs {
            bundle.classLoader = VaultMainFragmentArgs::class.java.classLoader
            return VaultMainFragmentArgs(
                bundle.getString("path"),
                bundle.getString("requestCode"),
                bundle.getString("pickerMessage")
            )
        }
    }
}
