package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The splash destination's argument: the onboarding page to open after it, -1 for none.
 */
data class SplashFragmentArgs(val openAfterOnboarding: Int = -1) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putInt("openAfterOnboarding", openAfterOnboarding) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SplashFragmentArgs {
            bundle.classLoader = SplashFragmentArgs::class.java.classLoader
            return SplashFragmentArgs(bundle.getInt("openAfterOnboarding", -1))
        }
    }
}
