/*
 * Forwards every LiveData change to a lambda, tagging the observer with a kind number.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.Observer

class CallbackObserver(
  private val callback: (Any?) -> Unit,
  val kind: Int
) : Observer<Any?> {

  override fun onChanged(value: Any?) {
    callback(value)
  }
}
