package com.torbelix.android.fragments.vault

/**
 * Log message
 * @param displayed permission manager storage rationale dialog displayed stage flag
 */
private class ViewCreatedStorageDisplayedLog(
  private val displayed: Boolean?
) : ()->String {
  /**
   * Same text as the other CM.PERM_STORAGE logs; null prints as "null".
   */
  override fun invoke(): String = "CM.PERM_STORAGE displayed --> $displayed"
}
