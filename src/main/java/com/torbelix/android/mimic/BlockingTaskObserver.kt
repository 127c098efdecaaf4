/*
 * Copies a reported BlockingTaskResponse into the instance it holds, then counts down the latch so
 * a waiting thread can read the result.
 */
package com.torbelix.android.mimic

import java.util.Observable
import java.util.Observer
import java.util.concurrent.CountDownLatch

class BlockingTaskObserver(val taskName: String, val blockingTaskResponse: BlockingTaskResponse, val latch: CountDownLatch) : Observer {

  override fun update(o: Observable?, arg: Any) {
    if (arg is BlockingTaskResponse) {
      blockingTaskResponse.tunnelState = arg.tunnelState
      blockingTaskResponse.response = arg.response
      blockingTaskResponse.data = arg.data
    }
    // Runs for any argument type, so waiters are released even without a response.
    latch.countDown()
  }
}
