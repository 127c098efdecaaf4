/*
 * Navigation arguments for the account-confirmation screen, holding one optional confirmation code
 * under "confirmation_code". The to* methods write it and the from* factories read it back, so all
 * of them must use the same key.
 */
package com.torbelix.android.fragments.main.settings.myaccount.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConfirmAccountFragmentArgs(
  val confirmationCode: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // A null code is still written, so the key exists and fromBundle reads null back.
    result.putString("confirmation_code", this.confirmationCode)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("confirmation_code", this.confirmationCode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConfirmAccountFragmentArgs {
      bundle.setClassLoader(ConfirmAccountFragmentArgs::class.java.classLoader)
      val __confirmationCode : String?
      if (bundle.containsKey("confirmation_code")) {
        __confirmationCode = bundle.getString("confirmation_code")
      } else {
        __confirmationCode = null
      }
      return ConfirmAccountFragmentArgs(__confirmationCode)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfirmAccountFragmentArgs {
      val __confirmationCode : String?
      if (savedStateHandle.contains("confirmation_code")) {
        __confirmationCode = savedStateHandle["confirmation_code"]
      } else {
        __confirmationCode = null
      }
      return ConfirmAccountFragmentArgs(__confirmationCode)
    }
  }
}
