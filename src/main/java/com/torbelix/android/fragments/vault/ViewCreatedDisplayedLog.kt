package com.torbelix.android.fragments.vault

/**
 * Log message
 * @param displayed storage permission rationale display flag
 */
internal class ViewCreatedDisplayedLog(
  private val displayed: Boolean?
) : () -> String {
  /**
   * Null prints as "null", so unknown stays distinguishable from false.
   */
  override fun invoke(): String = "CM.PERM_STORAGE displayed --> $displayed"
}
