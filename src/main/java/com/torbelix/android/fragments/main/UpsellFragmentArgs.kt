package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The upsell destination's arguments (nav_src: where the upsell was opened from), as the
 * navigation graph's action_global_to_upsell passes them.
 */
data class UpsellFragmentArgs(val navSrc: Int) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putInt("nav_src", navSrc) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpsellFragmentArgs {
            bundle.classLoader = UpsellFragmentArgs::class.java.classLoader
            require(bundle.containsKey("nav_src")) { "Required argument \"nav_src\" is missing and does not have an android:defaultValue" }
            return UpsellFragmentArgs(bundle.getInt("nav_src"))
        }
    }
}
