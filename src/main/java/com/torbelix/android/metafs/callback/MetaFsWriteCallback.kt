package com.torbelix.android.metafs.callback

/**
 * Callback used when sending data to a remote MetaFS service.
 *
 */
interface MetaFsWriteCallback : MetaFsCallback {
  /**
   * Returns next data to write
   * @return bytes to write
   */
  fun getData(): ByteArray?
}
