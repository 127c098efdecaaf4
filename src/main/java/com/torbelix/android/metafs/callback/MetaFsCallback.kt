package com.torbelix.android.metafs.callback

import java.io.IOException

/**
 * Common callback used to execute MetaFS remote operations. It implies that the body of this implementation
 * executes remote calls to the service.
 */
interface MetaFsCallback {
  /** Called when operation is done */
  @Throws(IOException::class)
  fun onDone(errorCode: Int)
}
