package com.torbelix.android.fragments.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torbelix.android.core.R

/** The ad block screen's action: on to its allow-list. */
class AdBlockFragmentDirections private constructor() {
  companion object {
    fun actionAdblockToWhitelist(): NavDirections = ActionOnlyNavDirections(R.id.action_adblock_to_whitelist)
  }
}
