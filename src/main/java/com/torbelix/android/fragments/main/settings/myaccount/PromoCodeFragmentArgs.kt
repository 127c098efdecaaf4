package com.torbelix.android.fragments.main.settings.myaccount

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The promo code destination's arguments (promo_code: a code to apply at once, or null), as the
 * main graph's action_global_to_promo_code passes them.
 */
data class PromoCodeFragmentArgs(val promoCode: String? = null) : NavArgs {

  fun toBundle(): Bundle = Bundle().apply { putString("promo_code", promoCode) }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PromoCodeFragmentArgs {
      bundle.classLoader = PromoCodeFragmentArgs::class.java.classLoader
      return PromoCodeFragmentArgs(bundle.getString("promo_code"))
    }
  }
}
