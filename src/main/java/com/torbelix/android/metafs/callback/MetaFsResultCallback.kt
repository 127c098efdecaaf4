package com.torbelix.android.metafs.callback

import java.io.Serializable

abstract class MetaFsResultCallback<T : Serializable>
  : MetaFsCallback {

  /**
   * Left empty so subclasses only implement the two-argument onDone.
   */
  override fun onDone(errorCode: Int) {
  }

  /**
   * Called when results code arrives
   * @param errorCode
   * @param result
   */
  abstract fun onDone(errorCode: Int, result: T? = null)
}
