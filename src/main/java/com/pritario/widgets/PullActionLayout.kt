package com.pritario.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller

import com.lanretro.symlog.SymLog

import kotlin.math.abs

/**
 * Pulls down the content to expose a hidden Action UI (the header).
 */
class PullActionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ViewGroup(context, attrs, defStyle) {

    private val header = SwipePanel()
    private var content = SwipePanel()
    private var offsetSwipeTarget: Int = 0
    private val scrollHelper = ScrollHelper()
    private val downPoint: PointF = PointF(0f, 0f)
    private val lastPoint: PointF = PointF(0f, 0f)
    private var isHorizontalDrag = false
    private var isPulling = false
    private var takingAction = false
    private val touchSlop: Int
    private var callback: Callback? = null
    private var offsetFactor = 1.2f

    /**
     *  PullActionLayout's Callback
     */
    interface Callback {
        /**
         *  This is called when the Header is fully exposed, when the user lifts the finger
         */
        fun onSalTakeAction(sal: PullActionLayout)

        /**
         *  This is called constantly when the content is swiping down
         *  @param percent the exposed percentile of the Header
         */
        fun onSalSwipe(sal: PullActionLayout, percent: Float)
    }

    /**
     * Implements PullActionLayout
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle Style
     * @property header the hidden Action view (on top)
     * @property content the pull-able content view
     * @property offsetFactor The offset factor. If it is 1.0f, it means the content will be completely off to expose the header.
     *                        It must be equal or greater than 1.0f.
     *                        The larger the factor is, the more pull-able the content will be.
     */
    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
        SymLog.d(CLS_NAME, "touchSlop=$touchSlop")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollHelper.reset()
    }

    /**
     * @return the header view, or null before inflation.
     */
    fun getHeaderView(): View? {
        return header.view
    }

    /**
     * @return true means the Action has been taken.
     */
    fun isTakingAction(): Boolean = takingAction

    override fun onFinishInflate() {
        // The first child is always the header and the second the content; any other child count
        // fails at inflation.
        if (childCount != 2) throw IllegalStateException("two children per parent")
        header.view = getChildAt(0)
        content.view = getChildAt(1) // content to pull
        // Ensure we always show the header to the user.
        header.view!!.bringToFront()
        super.onFinishInflate()
    }

    // updates the targeted offset to swipe
    private fun updateOffsetTarget() {
        header.takeIf { it.view != null }?.let {
            val height = it.getOuterHeight()
            // The target scales the header's outer height, so a 100px header with the 1.2 factor
            // gives 120px. With no header view the previous target is kept.
            offsetSwipeTarget = (offsetFactor * height).toInt()
            SymLog.d(CLS_NAME, "headerHeight=$height offsetSwipeTarget=$offsetSwipeTarget")
        }
    }

    // move the view by the delta Y
    private fun moveBy(dy: Int, takeAction: Boolean): Boolean {
        if (dy == 0) return false
        // Moving down, the header moves until it is fully exposed and the content moves freely.
        // For example, with a 100px header at offset 90 and dy 20, the header moves 10 and the
        // content moves 20. While settling toward an action, only the content moves.
        header.let { head ->
            if (dy > 0) {
                if (!takeAction) {
                    val headerHeight = head.getOuterHeight()
                    if (head.swipeOffset < headerHeight) {
                        if ((head.swipeOffset + dy) > headerHeight) head.offsetView(headerHeight - head.swipeOffset)
                        else head.offsetView(dy)
                    }
                }
                content.offsetView(dy)
            } else {
                // Looks like we are moving content up
                // caution with the upper limit of the header swipe
                if (!takeAction && (content.swipeOffset + dy) < header.swipeOffset) {
                    if ((header.swipeOffset + dy) < 0) head.offsetView(-head.swipeOffset)
                    else head.offsetView(dy)
                }

                if ((content.swipeOffset + dy) < 0) content.offsetView(-content.swipeOffset)
                else content.offsetView(dy)
            }
        }
        invalidate()
        return true
    }

    //
    // Class PullActionLayout
    // ==============================================================================
    //

    /**
     * The only margin support.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(p)
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(context, attrs)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p != null && p is ViewGroup.MarginLayoutParams
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The header is measured before the target is derived, because the target depends on its
        // measured height.
        measureChildWithMargins(header.view, widthMeasureSpec, 0, heightMeasureSpec, 0)
        updateOffsetTarget()
        measureChildWithMargins(content.view, widthMeasureSpec, 0, heightMeasureSpec, 0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // step 1: Header layout
        header.let {
            val lp = it.view!!.layoutParams as ViewGroup.MarginLayoutParams

            SymLog.d(CLS_NAME, "onLayout: Header.MeasuredHeight=${it.view!!.measuredHeight} Header.topMargin=${lp.topMargin} Header.bottomMargin=${lp.bottomMargin} Header.swipeCurrent=${it.swipeOffset}")

            val childLeft = paddingLeft + lp.leftMargin
            // At offset 0 the header sits entirely above the top edge, and it slides into view as
            // swipeOffset grows.
            val childTop = paddingTop + lp.topMargin + it.swipeOffset - it.getOuterHeight()

            it.view!!.layout(childLeft,
                             childTop,
                             childLeft + it.view!!.measuredWidth,
                             childTop + it.view!!.measuredHeight)
        }

        // step 2: Content layout
        content.let {
            val lp = it.view!!.layoutParams as ViewGroup.MarginLayoutParams

            SymLog.d(CLS_NAME, "onLayout: Content.topMargin=${lp.topMargin} Content.bottomMargin=${lp.bottomMargin} Content.swipeCurrent=${content.swipeOffset}")

            val childLeft = paddingLeft + lp.leftMargin
            // Layout reapplies the tracked offsets, so a relayout keeps the positions set earlier
            // by offsetTopAndBottom.
            val childTop = paddingTop + lp.topMargin + it.swipeOffset
            it.view!!.layout(childLeft,
                             childTop,
                             childLeft + it.view!!.measuredWidth,
                             childTop + it.view!!.measuredHeight)
        }
    }

    // helper function to control pull-able view scrolling. We block the touch event directly if it is (1) disabled, or (2) Taking Action, or (3) able to scroll vertically upwards
    // it must be called only at onInterceptTouchEvent and onTouchEvent
    private fun isScrollBlocked(): Boolean {
        return if (!isEnabled || takingAction) true // disabled or taking action, it would block the linear event
        else {
            // If it is able to scroll up, or if it is settling (moving up), block the touch event
            when {
                // While the content can still scroll toward its top, the gesture is left to the
                // content, and pulling starts only once it is at the top.
                content.view!!.canScrollVertically(-1) -> true
                !scrollHelper.scroller.isFinished    -> true
                // if the callback is NULL, just block the event
                null == callback                     -> true
                else                              -> false
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isScrollBlocked()) return false

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isHorizontalDrag = false
                isPulling = false
                downPoint.set(ev.x, ev.y)
                scrollHelper.reset()
            }

            MotionEvent.ACTION_MOVE -> {
                detectDirection(ev)
            }

            MotionEvent.ACTION_CANCEL -> {
                isHorizontalDrag = false
                isPulling = false
                scrollHelper.startScroll(-content.swipeOffset, false)
            }

            MotionEvent.ACTION_UP -> {
                isHorizontalDrag = false
                isPulling = false
                // Swipe back.
                scrollHelper.startScroll(-content.swipeOffset, false)
            }
        }

        // Events are taken from the children only after a vertical pull has been detected past the
        // slop.
        return isPulling
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isScrollBlocked()) {
            if (isPulling) {
                // Swipe back.
                isHorizontalDrag = false
                isPulling = false
                // A pull cut off by a block settles back to zero, with no action taken.
                scrollHelper.startScroll(-content.swipeOffset, false)
            }
            // Treat this as not consumed.
            return false
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isHorizontalDrag = false
                isPulling = false
                downPoint.set(ev.x, ev.y)
                scrollHelper.reset()
            }

            MotionEvent.ACTION_MOVE -> {
                detectDirection(ev)
                if (isPulling) { // factor=0.2, it plays harder to pull
                    // Each step is a fifth of the finger movement, so a 50px move gives 10px.
                    // Steps under 5px truncate to 0, and because lastPoint is still updated, they
                    // do not accumulate.
                    val deltaY = ((ev.y - lastPoint.y)/5.0f).toInt()
                    lastPoint.set(ev.x, ev.y)
                    if (moveBy(deltaY, false)) {
                        // The percentage can exceed 100, e.g. 150 of 120 gives 125. It uses float
                        // division, so a zero target gives infinity or NaN instead of throwing.
                        callback!!.onSalSwipe(this, (100.0f * content.swipeOffset)/offsetSwipeTarget)
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                isHorizontalDrag = false
                isPulling = false
                scrollHelper.startScroll(-content.swipeOffset, false)
            }

            MotionEvent.ACTION_UP -> {
                isHorizontalDrag = false
                isPulling = false
                if (content.swipeOffset >= offsetSwipeTarget) {
                    // Take action
                    scrollHelper.startScroll(-(content.swipeOffset - offsetSwipeTarget), true)
                } else {
                    // Swipe back.
                    scrollHelper.startScroll(-content.swipeOffset, false)
                }
            }
        }

        // Returning true keeps the rest of the gesture coming here after ACTION_DOWN.
        return true
    }

    // --------------------------------------------------------------------------------

    // Check the direction to see if it is falling into the pulling range (vertically)
    private fun detectDirection(ev: MotionEvent) {
        // Once either the horizontal or the pulling flag is set, the direction is fixed until the
        // next DOWN, UP or CANCEL.
        if (!isPulling && !isHorizontalDrag) {
            val deltaX = ev.x - downPoint.x
            val deltaY = ev.y - downPoint.y

            // touch event belongs to the x-axis
            if (abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)) {
                isHorizontalDrag = true
            } else if (deltaY > touchSlop) {
                // touch event belongs to the y-axis
                isPulling = true
                // Starting from the down point plus the slop means the slop distance is not
                // counted, so the content does not jump when the pull begins.
                lastPoint.set(ev.x, downPoint.y + touchSlop)
            }
        }
    }

    /**
     *  Set the callback.
     */
    fun setCallback(cb: Callback) {
        callback = cb
    }

    /**
     * Set the offset factor. It would update the offset target to determine when should take action.
     * The factor ranges from 1.0f and above.
     */
    fun setOffsetFactor(factor: Float) {
        // A factor below 1.0 is ignored silently, and the previous factor stays.
        if (factor < 1.0f) return
        offsetFactor = factor
        updateOffsetTarget()
    }

    /**
     * Declare the content has taken the action.
     * The content would be settled (who was moved to show the header previously).
     */
    fun actionTaken() {
        SymLog.d(CLS_NAME, "actionTaken")
        // Clearing the flag lets touches through again. The content then settles to zero, and the
        // header follows it back since takeAction is false.
        takingAction = false
        scrollHelper.startScroll(-content.swipeOffset, false)
    }

    // ----------------------------------------------------------------------------------------------------

    //
    // private nested class
    // ====================
    //

    private inner class SwipePanel {
        var view: View? = null
        var swipeOffset = 0 // the displacement offset.

        fun getOuterHeight(): Int {
            if (view != null) {
                // It expects the ViewGroup.MarginLayoutParams only
                val lp = header.view!!.layoutParams as ViewGroup.MarginLayoutParams
                return lp.topMargin + header.view!!.measuredHeight + lp.bottomMargin
            }
            return 0
        }

        fun offsetView(delta: Int) {
            if (view != null) {
                view!!.offsetTopAndBottom(delta)
                // The view is moved without a relayout, and the tracked offset lets onLayout
                // reproduce the same position. With no view, both are unchanged.
                swipeOffset += delta
            }
        }
    }

    private inner class ScrollHelper : Runnable {

        val scroller = Scroller(context)
        var takeActionOnEnd = false
        var lastScrollY = 0

        fun reset() {
            takeActionOnEnd = false
            lastScrollY = 0
            // This drops any pending frame, so a stale run cannot keep moving views after detach
            // or after a new gesture begins.
            removeCallbacks(this)
            scroller.forceFinished(true)
        }

        /**
         * start a scroll process by the delta Y
         * @param dy delta y
         * @param takeAction true means take the action at the end of the movement
         */
        fun startScroll(dy: Int, takeAction: Boolean) {
            // A zero distance returns before reset, so a running settle continues and no action
            // fires. For example, releasing exactly at the target starts nothing.
            if (dy == 0) return // process a minimum scroll-able movement
            SymLog.v(CLS_NAME, "startScroll: dy=$dy Header.top=${header.view!!.top} Content.top=${content.view!!.top}")
            reset()
            takeActionOnEnd = takeAction
            // The scroll runs from 0 to dy over 300 ms. The Scroller reports absolute positions,
            // which run() turns into per-frame deltas.
            scroller.startScroll(0, 0, 0, dy, 300)
            post(this)
        }

        override fun run() {
            if (scroller.computeScrollOffset()) {
                val deltaY = scroller.currY - lastScrollY
                lastScrollY = scroller.currY
                moveBy(deltaY, takeActionOnEnd)
                post(this)
            } else {
                SymLog.v(CLS_NAME, "Scrolly.run: Header.top=${header.view!!.top} Content.top=${content.view!!.top}")
                // get the local ref of takeActionOnEnd
                val takeAction = takeActionOnEnd
                reset()
                if (null != callback && takeAction) {
                    // While this is set, touches are blocked until actionTaken() is called.
                    takingAction = true
                    callback!!.onSalTakeAction(this@PullActionLayout)
                }
            }
        }

    }

    companion object {
        private const val CLS_NAME = "PullActionLayout"
    }


}
