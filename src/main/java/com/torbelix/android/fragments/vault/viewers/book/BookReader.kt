package com.torbelix.android.fragments.vault.viewers.book

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import com.torbelix.android.metafs.data.XWalkDomStorageHelper
import com.torbelix.xwalk.refactor.XWalkView
import kotlin.math.abs

/**
 * The web view the book viewer shows a book's pages in (the reader page and its script). It runs
 * outside the browsing zones, and reports swipes and taps to its [BookReaderListener]: a fling
 * sideways counts as a swipe once its speed passes the horizontal threshold.
 */
class BookReader(context: Context) :
    XWalkView(context, XWalkDomStorageHelper.NO_ZONE.toLong(), XWalkDomStorageHelper.NO_ZONE.toLong()) {

    interface BookReaderListener {
        fun onSwipeUp(vVelocity: Float): Boolean
        fun onSwipeDown(vVelocity: Float): Boolean
        fun onSwipeLeft(hVelocity: Float): Boolean
        fun onSwipeRight(hVelocity: Float): Boolean
        fun onTap(event: MotionEvent?): Boolean
    }

    private var hThreshold = 0
    private var listener: BookReaderListener? = null

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = listener?.onTap(e) ?: false

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val l = listener ?: return false
            return if (abs(velocityX) > abs(velocityY)) {
                when {
                    abs(velocityX) < hThreshold -> false
                    velocityX < 0 -> l.onSwipeLeft(velocityX)
                    else -> l.onSwipeRight(velocityX)
                }
            } else if (velocityY < 0) {
                l.onSwipeUp(velocityY)
            } else {
                l.onSwipeDown(velocityY)
            }
        }
    })

    fun setHThreshold(threshold: Int) {
        hThreshold = threshold
    }

    fun setBookReaderListener(listener: BookReaderListener?) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (gestures.onTouchEvent(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
