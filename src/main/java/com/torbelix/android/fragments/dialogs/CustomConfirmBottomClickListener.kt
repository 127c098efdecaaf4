package com.torbelix.android.fragments.dialogs

import android.view.View

/**
 * Defines an OnClickListener that forwards button clicks to a CustomConfirmBottomFragment.
 */
class CustomConfirmBottomClickListener(
    val fragment: CustomConfirmBottomFragment,
    private val buttonIndex: Int) : View.OnClickListener {

  override fun onClick(view: View) {
    when (buttonIndex) {
      // Every button index forwards the clicked view to handleButtonClick.
      0 -> fragment.handleButtonClick(view)
      else -> fragment.handleButtonClick(view)
    }
  }
}
