package com.torbelix.android.fragments.main.settings.myaccount

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The activation code destination's arguments (activation_code: a code to activate at once, or
 * null), as the main graph's action_global_to_activation_code passes them.
 */
data class ActivationCodeFragmentArgs(val activationCode: String? = null) : NavArgs {

  fun toBundle(): Bundle = Bundle().apply { putString("activation_code", activationCode) }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ActivationCodeFragmentArgs {
      bundle.classLoader = ActivationCodeFragmentArgs::class.java.classLoader
      return ActivationCodeFragmentArgs(bundle.getString("activation_code"))
    }
  }
}
