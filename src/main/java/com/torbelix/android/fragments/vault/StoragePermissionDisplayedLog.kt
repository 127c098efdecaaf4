/*
 * Builds a log line with the given display flag; a null flag prints as null.
 */
package com.torbelix.android.fragments.vault

internal class StoragePermissionDisplayedLog(
  private val displayed: Boolean?
) : () -> String {
  override fun invoke(): String = "CM.PERM_STORAGE displayed --> $displayed"
}
