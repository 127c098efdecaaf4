package com.torbelix.android.fragments.main.passwordmanager

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections

/** The password list's action: the main graph's global action to the selected login's details. */
class PasswordManagerFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToManagePassword(): NavDirections = MainNavigationDirections.actionGlobalToManagePassword()
  }
}
