package com.torbelix.android.fragments.vault

/**
 * Created on permission result to provide more details into log
 * @param granted the result of storage permission status changed
 * @param denyCount the permission deny count
 */
private class StoragePermissionChangedLog(
  private val granted: Boolean,
  private val denyCount: Int
) : () -> String {
  /**
   * E.g. granted=false, denyCount=2 gives "storage permission denied, deny count: 2".
   */
  override fun invoke(): String =
    "storage permission ${if (granted) "granted" else "denied"}, deny count: $denyCount"
}
