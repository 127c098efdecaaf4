package com.torbelix.android.fragments.vault

/**
 * Provided by onViewCreated to record whether the CM.PERM_STORAGE screen was displayed
 * @param fragment the associated fragment
 */
internal class ViewCreatedPermissionHandler(
  private val fragment: VaultMainFragment
) : (Boolean?) -> Unit {
  override fun invoke(displayed: Boolean?) {
    ViewCreatedDisplayedLog(displayed)
    // A null display result is stored as not handled, same as false.
    fragment.getLocalSavedStateVM().setPermissionCmHandled(displayed == true)
  }
}
