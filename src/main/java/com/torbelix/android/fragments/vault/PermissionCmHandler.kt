package com.torbelix.android.fragments.vault

/**
 * Handler run after a storage permission change that records whether the CM.PERM_STORAGE screen was displayed
 * @param fragment the VaultMainFragment
 */
private class PermissionCmHandler(
  private val fragment: VaultMainFragment
) : (Boolean?) -> Unit {
  override fun invoke(displayed: Boolean?) {
    StoragePermissionDisplayedLog(displayed)
    // Only an explicit true marks it handled; null and false both record false.
    fragment.getLocalSavedStateVM().setPermissionCmHandled(displayed == true)
  }
}
