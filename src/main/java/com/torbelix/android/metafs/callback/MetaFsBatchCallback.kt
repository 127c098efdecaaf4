package com.torbelix.android.metafs.callback

import com.torbelix.android.metafs.IMetaFsService

/**
 * Callback used to execute a batch of MetaFS remote operation
 *
 */
interface MetaFsBatchCallback : MetaFsCallback {
  /**
   * - Called to execute a MetaFS batch
   *
   * @param service [IMetaFsService] remote service instance
   * @return error code
   */
  fun doBatch(service: IMetaFsService): Int
}
