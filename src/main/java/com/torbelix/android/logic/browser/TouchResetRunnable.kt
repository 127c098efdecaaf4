// The app's own delayed touch-reset runnable. TentaWebView posts it 500 ms after a touch sequence drops from two
// pointers to one: it records the new pointer count and hands the view a cancel of the gesture.
package com.torbelix.android.logic.browser

import android.os.SystemClock
import android.view.MotionEvent

class TouchResetRunnable(private val view: TentaWebView, private val pointerCount: Int, private val action: Int) : Runnable {
    override fun run() {
        view.lastPointerCount = pointerCount
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, 0f, 0f, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
}
