package com.torbelix.android.fragments.dialogs

import android.content.DialogInterface

/**
 * Defines a DialogInterface OnClickListener for the positive (index 0) or negative button in an alert.
 */
class AlertDialogButtonListener(
    val dialogFragment: AlertDialogFragment,
    private val buttonIndex: Int) : DialogInterface.OnClickListener {

  override fun onClick(dialogInterface: DialogInterface, which: Int) {
    when (buttonIndex) {
      // Index 0 is positive; any other index is negative, and `which` is ignored. The listener
      // must be set before a click, or `!!` throws.
      0 -> dialogFragment.listener!!.onPositiveClicked(dialogFragment)
      else -> dialogFragment.listener!!.onNegativeClicked(dialogFragment)
    }
  }
}
