/*
 * Carries the single non-null requestCode navigation argument to the camera-permission page.
 * toBundle and toSavedStateHandle store it under the key "requestCode". fromBundle and
 * fromSavedStateHandle read it back from that same key and throw IllegalArgumentException when it
 * is missing or null, so writer and reader must keep the key identical.
 */
package com.torbelix.android.fragments.main.cm

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class CmPermCamera2FragmentArgs(
        val requestCode: String
) : NavArgs {
    /**
     * A round trip keeps the value unchanged: "rc.cm.perm.camera2.camera.permission" goes in under
     * "requestCode" and fromBundle returns an equal instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("requestCode", this.requestCode)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("requestCode", this.requestCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CmPermCamera2FragmentArgs {
            // The class loader is set before any read, so the bundle unparcels its contents with
            // this class's loader.
            bundle.setClassLoader(CmPermCamera2FragmentArgs::class.java.classLoader)
            val __requestCode : String?
            if (bundle.containsKey("requestCode")) {
                __requestCode = bundle.getString("requestCode")
                // A key that is present but holds null is rejected separately from an absent key,
                // so the two cases give different messages.
                if (__requestCode == null) {
                    throw IllegalArgumentException("Argument \"requestCode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"requestCode\" is missing and does not have an android:defaultValue")
            }
            // The null check above smart-casts the value to String for the constructor.
            return CmPermCamera2FragmentArgs(__requestCode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CmPermCamera2FragmentArgs {
            val __requestCode : String?
            if (savedStateHandle.contains("requestCode")) {
                // This reads the same key that toSavedStateHandle writes, with a present but null
                // value rejected just below.
                __requestCode = savedStateHandle["requestCode"]
                if (__requestCode == null) {
                    throw IllegalArgumentException("Argument \"requestCode\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"requestCode\" is missing and does not have an android:defaultValue")
            }
            return CmPermCamera2FragmentArgs(__requestCode)
        }
    }
}
