package com.torbelix.android.fragments.vault

import com.torbelix.android.fragments.vault.utils.PendingOperationHandler
import com.torbelix.android.metafs.util.MetaFsFileArgs

/**
 * Represents a lambda log expression to provide information about pending operations
 * @param operationType one of PendingOperationHandler.OperationType values
 * @param srcFiles the original source files
 * @param succeededFiles the succeeded files
 * @see PendingOperationHandler
 */
private class PendingOperationLog(
  private val operationType: PendingOperationHandler.OperationType,
  private val srcFiles: List<MetaFsFileArgs>,
  private val succeededFiles: List<MetaFsFileArgs>?
) : () -> String {
  /**
   * Reads as total | succeeded; a null succeeded list counts as 0. E.g. 5 sources and 3 successes
   * give "<type> finished: 5 | 3".
   */
  override fun invoke(): String = "$operationType finished: ${srcFiles.size} | ${succeededFiles?.size ?: 0}"
}
