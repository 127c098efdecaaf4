package com.torbelix.android.metafs.callback

/**
 * Callback used to read in a remote MetaFS service.
 *
 */
interface MetaFsReadCallback : MetaFsCallback {

  /**
   * Called when new data are received
   * @param data read bytes
   */
  fun onData(data: ByteArray)

  /**
   * Called when read operation is being started
   * @param length : total length of the file being read
   */
  fun onStart(length: Int)
}
