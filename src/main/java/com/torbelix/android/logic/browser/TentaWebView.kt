/*
 * A browser view built on XWalkView that acts as a nested-scrolling child, turning its own scroll
 * and fling gestures into nested scroll dispatches so a parent can react to them. Loads and
 * reloads only go through while the network flag is set, and each one clears the first-paint flag,
 * which in turn blocks touch handling and long-press menus until it is set again. Long presses on
 * links or images open a context menu whose items forward the clicked item and the hit test result
 * to a registered listener. The view's height follows a stored content height that setLayoutParams
 * writes into the params it is given.
 */
package com.torbelix.android.logic.browser

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextMenu
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.NestedScrollingChildHelper
import com.torbelix.android.logic.R
import com.torbelix.android.logic.XWalkWarmup
import com.torbelix.android.process.ProcessUtils
import com.torbelix.xwalk.refactor.XWalkDownloadListener
import com.torbelix.xwalk.refactor.XWalkFindListener
import com.torbelix.xwalk.refactor.XWalkHitTestResult
import com.torbelix.xwalk.refactor.XWalkNavigationHistory
import com.torbelix.xwalk.refactor.XWalkView
import java.net.URLDecoder
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sign
import org.chromium.base.BuildInfo

class TentaWebView(
    context: Context?,
    zoneId: Long,
    tabId: Long
) : XWalkView(context, zoneId, tabId), View.OnLongClickListener, GestureDetector.OnGestureListener {
    /**
     * Installed by setDownloadListener when null is passed, so the superclass never receives a
     * null download listener.
     */
    class NoOpDownloadListener(context: Context?) : XWalkDownloadListener(context) {
        override fun onDownloadStart(
            url: String,
            userAgent: String,
            contentDisposition: String,
            mimetype: String,
            contentLength: Long
        ) {}
    }

    /**
     * Installed by setFindListener in place of a null listener, in the same way as
     * NoOpDownloadListener.
     */
    class NoOpFindListener : XWalkFindListener() {
        override fun onFindResultReceived(
            activeMatchOrdinal: Int,
            numberOfMatches: Int,
            isDoneCounting: Boolean
        ) {}
    }

    /**
     * Called by TentaContextMenuClickListener with the clicked item and the hit test result
     * captured when the menu was built.
     */
    fun interface TentaContextMenuListener {
        fun onContextItemClicked(item: MenuItem?, hitTestResult: XWalkHitTestResult?)
    }

    /**
     * Starts false, so loads and reloads are dropped until setNetworkAvailable(true) runs;
     * setEnabled also reads it to refuse enabling while it is false.
     */
    private var networkAvailable = false

    private val nestedScrollingHelper = NestedScrollingChildHelper(this)

    /**
     * Gets events only from onInterceptTouchEvent, and only when the superclass did not intercept
     * them; its callbacks are the onDown, onScroll and onFling methods below.
     */
    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(getContext(), this)

    /**
     * Written into the height of every params object passed to setLayoutParams; -1 equals
     * ViewGroup.LayoutParams.MATCH_PARENT until a height is set.
     */
    private var contentHeight = -1

    /**
     * One eighth of the measured height, recomputed in each onMeasure; touches that start below
     * this y are not intercepted.
     */
    private var topTouchZone = 0

    /**
     * Y of the last ACTION_DOWN, reset to 0 on up or cancel; onFling treats 0 as no recorded touch
     * and skips the fling.
     */
    private var lastTouchY = 0f

    /**
     * Last dy accepted by onScroll, used to spot direction reversals and added to the next
     * dispatched delta; reset on up or cancel.
     */
    private var pendingScrollDelta = 0

    /**
     * Cleared by each accepted load or reload and set from outside through
     * setDidFirstNonEmptyPaint; while false, onTouchEvent returns false and onLongClick does
     * nothing.
     */
    private var firstPaintDone = false

    internal var lastPointerCount = 0

    /**
     * Must be assigned before a link or image context menu is built, since onCreateContextMenu
     * calls it to decide whether the save-to items appear.
     */
    lateinit var mediaVaultAvailable: () -> Boolean

    internal var contextMenuListener: TentaContextMenuListener? = null

    /**
     * Set by saveState; from then on restoreState returns false without restoring anything.
     */
    private var statePersisted: Boolean = false

    fun interface BackPressHandler {
        fun handleBackPress()
    }

    private var backPressHandler: BackPressHandler? = null

    /**
     * The shared library files are set on the BuildInfo application info, then nested scrolling is
     * enabled and this view registers itself as its own long click listener.
     */
    init {
        val bi = BuildInfo.getInstance()
        bi.browserApplicationInfo.sharedLibraryFiles = ProcessUtils.sharedLibraryFiles
        nestedScrollingHelper.isNestedScrollingEnabled = true
        isLongClickable = true
        setOnLongClickListener(this)
        scrollBarStyle = SCROLLBARS_OUTSIDE_OVERLAY
        overScrollMode = OVER_SCROLL_IF_CONTENT_SCROLLS
    }

    /**
     * The argument is ignored: nested scrolling stays enabled, matching isNestedScrollingEnabled.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollingHelper.isNestedScrollingEnabled = true
    }

    override fun isNestedScrollingEnabled(): Boolean = true

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollingHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll()
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedScrollingHelper.hasNestedScrollingParent()
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return nestedScrollingHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed,
            dxUnconsumed, dyUnconsumed, offsetInWindow
        )
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    /**
     * Each scroll computation below returns 0 when the superclass throws, so scrollbar and scroll
     * queries get an empty value instead of an exception.
     */
    override fun computeHorizontalScrollExtent(): Int {
        return try {
            super.computeHorizontalScrollExtent()
        } catch (t: Throwable) {
            // eat it
            0
        }
    }

    override fun computeHorizontalScrollOffset(): Int {
        return try {
            super.computeHorizontalScrollOffset()
        } catch (t: Throwable) {
            // eat it
            0
        }
    }

    override fun computeHorizontalScrollRange(): Int {
        return try {
            super.computeHorizontalScrollRange()
        } catch (t: Throwable) {
            // eat it
            0
        }
    }

    override fun computeVerticalScrollExtent(): Int {
        return try {
            super.computeVerticalScrollExtent()
        } catch (t: Throwable) {
            // eat it
            0
        }
    }

    override fun computeVerticalScrollOffset(): Int {
        return try {
            super.computeVerticalScrollOffset()
        } catch (t: Throwable) {
            // eat it
            0
        }
    }

    override fun computeVerticalScrollRange(): Int {
        return try {
            super.computeVerticalScrollRange()
        } catch (t: Throwable) {
            // eat it
            0
        }
    }

    /**
     * Only the release of the back key is handled here; leaving fullscreen takes priority, then a
     * set handler consumes the event, and otherwise the superclass gets it.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasEnteredFullscreen()) {
                leaveFullscreen()
                return true
            }
            backPressHandler?.let {
                it.handleBackPress()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun didFirstNonEmptyPaint(): Boolean {
        return firstPaintDone
    }

    override fun getNavigationHistory(): XWalkNavigationHistory {
        return super.getNavigationHistory()
    }

    fun getTentaContentHeight(): Int {
        return this.contentHeight
    }

    /**
     * Always comes from TentaResourceClient.getUserAgent(true), whatever the superclass would
     * report.
     */
    override fun getUserAgentString(): String {
        return TentaResourceClient.getUserAgent(true)
    }

    val isNetworkAvailable: Boolean
        get() = networkAvailable

    /**
     * True for both INVISIBLE and GONE.
     */
    val isHidden: Boolean
        get() = visibility != View.VISIBLE

    fun setBackPressHandler(bph: BackPressHandler) {
        this.backPressHandler = bph
    }

    fun setContextMenuListener(contextMenuListener: TentaContextMenuListener?) {
        this.contextMenuListener = contextMenuListener
    }

    /**
     * While the network flag is false the request is dropped, not queued; the other load and
     * reload overrides below follow the same rule.
     */
    override fun load(url: String, content: String) {
        if (networkAvailable) {
            firstPaintDone = false
            super.load(url, content)
        }
    }

    override fun load(url: String, content: String, headers: Map<String, String>) {
        if (networkAvailable) {
            firstPaintDone = false
            super.load(url, content, headers)
        }
    }

    override fun loadUrl(url: String) {
        if (networkAvailable) {
            firstPaintDone = false
            super.loadUrl(url)
        }
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        if (networkAvailable) {
            firstPaintDone = false
            super.loadUrl(url, additionalHttpHeaders)
        }
    }

    /**
     * Unlike the other loads, this one runs without the network check and leaves firstPaintDone
     * unchanged.
     */
    override fun loadDataWithBaseURL(
        baseUrl: String,
        data: String,
        mimeType: String,
        encoding: String,
        historyUrl: String
    ) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    fun setDidFirstNonEmptyPaint(value: Boolean) {
        firstPaintDone = value
    }

    override fun reload(mode: Int) {
        if (networkAvailable) {
            firstPaintDone = false
            super.reload(mode)
        }
    }

    /**
     * Each gesture starts a vertical nested scroll, and returning true makes the detector go on to
     * report scrolls and flings.
     */
    override fun onDown(e: MotionEvent): Boolean {
        startNestedScroll(SCROLL_AXIS_VERTICAL)
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // The detector gets ACTION_UP before onInterceptTouchEvent resets lastTouchY, so a real
        // touch is still recorded here. Slow flings are raised to one view height, e.g. height
        // 1000 and velocityY 300 gives 1000, negated to -1000 for the nested fling.
        var velY = velocityY.toInt()
        if (velY != 0 && lastTouchY != 0f) {
            // fling at least one view height
            if (abs(velY) < height) {
                velY = (height * sign(velocityY)).toInt()
            }

            // flip direction for the nested fling
            velY *= -1
            // The parent gets the pre-fling first; only if it does not consume it is the fling
            // dispatched, reported as not consumed by this view.
            if (!dispatchNestedPreFling(0f, velY.toFloat())) {
                dispatchNestedFling(0f, velY.toFloat(), false)
            }
        }
        return true
    }

    /**
     * The superclass decides first; when it does not intercept a release, the nested scroll
     * started in onDown is stopped.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var doTouchEvent = super.onInterceptTouchEvent(ev)
        if (!doTouchEvent && ev.action == MotionEvent.ACTION_UP) {
            stopNestedScroll();
        }

        // Multi-touch never intercepts here, and the gesture detector then sees every event of
        // such a touch.
        if (ev.pointerCount != 1 || ev.getPointerId(0) < 0) {
            doTouchEvent = false
        }

        if (!doTouchEvent) {
            gestureDetector.onTouchEvent(ev)
        }

        when (ev.action) {
            // Example: measured height 800 gives a zone of 100; a down at y 150 returns false at
            // once, while a down at y 50 falls through to return the superclass result.
            MotionEvent.ACTION_DOWN -> {
                // touched down, store origin
                lastTouchY = ev.y
                // below the top zone: don't intercept
                if (lastTouchY > topTouchZone) return false
            }
            // Moves are judged by where the touch went down, not by their own y.
            MotionEvent.ACTION_MOVE -> {
                // below the top zone: don't intercept
                if (lastTouchY > topTouchZone) return false
            }
            // A touch that began below the zone never intercepts on release, and the touch state
            // is reset for the next gesture.
            MotionEvent.ACTION_UP -> {
                // reset origin
                if (lastTouchY > topTouchZone) {
                    doTouchEvent = false
                }
                lastTouchY = 0f
                pendingScrollDelta = 0
            }
            MotionEvent.ACTION_CANCEL -> {
                // reset last
                lastTouchY = 0f
                pendingScrollDelta = 0
            }
            else -> {}
        }
        return doTouchEvent
    }

    override fun onLongPress(e: MotionEvent) {
    }

    /**
     * On a reversal the event is dropped and the stored delta moves one step toward zero, so a
     * delta of 5 followed by upward moves skips five events before the new direction is
     * dispatched. Otherwise the new dy is stored and the sum with the previous one is sent, e.g. 5
     * then 3 dispatches 8 and stores 3.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        var dy = distanceY.toInt()
        val previousDelta = pendingScrollDelta
        if (previousDelta != 0 && sign(previousDelta.toFloat()) + sign(dy.toFloat()) == 0f) {
            // direction turnaround, skip this
            pendingScrollDelta += sign(dy.toFloat()).toInt()
            return true
        }
        pendingScrollDelta = dy
        dy += previousDelta
        if (dy != 0) {
            // The parent gets the pre-scroll first; if it takes none, the whole dy is reported as
            // both consumed and unconsumed. The consumed array is new each time and is not read
            // afterwards.
            if (!dispatchNestedPreScroll(0, dy, intArrayOf(0, dy), null)) {
                dispatchNestedScroll(0, dy, 0, dy, null)
            }
        }
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return super.onStartNestedScroll(child, target, nestedScrollAxes)
    }

    override fun onStopNestedScroll(target: View) {
        super.onStopNestedScroll(target)
    }

    /**
     * Shows or hides the view and resumes or pauses its timers.
     */
    fun toggle(active: Boolean) {
        if (active) {
            visibility = VISIBLE
            onShow()
            resumeTimers()
        } else {
            visibility = GONE
            onHide()
            pauseTimers()
        }
    }

    /**
     * Returning false here leaves the event unconsumed, so it can go to other handlers until
     * warm-up and first paint are done.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // don't allow interaction until xwalk is warmed up and the first paint is done
        if (!XWalkWarmup.isWarmedUp() || !firstPaintDone) return false

        // A disabled view consumes the event without passing it to the superclass.
        if (!isEnabled) return true // always eat

        val ret = super.onTouchEvent(event)
        val currentPointerCount = event.pointerCount

        when(event.action) {
            MotionEvent.ACTION_MOVE -> {

            }
            else -> {
                // check if number of pointers switched directly from two to one
                if (currentPointerCount == 1 && lastPointerCount > 1) {
                    // delaying this call a bit
                    val handler = Handler(Looper.getMainLooper())
                    // After a drop from several pointers to one, a TouchResetRunnable with
                    // ACTION_CANCEL runs 500 ms later; lastPointerCount is not updated in this
                    // branch.
                    val runnable = TouchResetRunnable(this, currentPointerCount, MotionEvent.ACTION_CANCEL)
                    handler.postDelayed(runnable, 500)
                } else {
                    // remember last number of pointers
                    lastPointerCount = currentPointerCount
                }
            }
        }

        return ret
    }


    /**
     * Depth-first search that looks inside each nested group before later siblings, returning the
     * first TextureView or SurfaceView whose parent class name contains "XWalk", or null.
     */
    @Deprecated("use {@link #getCompositingSurfaceType()} instead.")
    fun findXWalkDisplay(parent: ViewGroup): View? {
        val numChildren: Int = parent.getChildCount();
        for (i in 0 until numChildren) {
            val child: View = parent.getChildAt(i);
            if (child is ViewGroup) {
                val found: View? = findXWalkDisplay(child);
                if (found != null) return found;
            } else if (child is TextureView || child is SurfaceView) {
                val pcn: String = child.parent.javaClass.toString();
                if (pcn.contains("XWalk")) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Marks state as persisted, which makes every later restoreState call return false.
     */
    override fun saveState(outState: Bundle): Boolean {
        statePersisted = true
        return super.saveState(outState)
    }
    override fun restoreState(inState: Bundle): Boolean {
        // only restore when the state was not persisted here
        return !statePersisted && super.restoreState(inState)
    }

    override fun setDownloadListener(listener: XWalkDownloadListener?) {
        super.setDownloadListener(listener ?: NoOpDownloadListener(context))
    }

    override fun setFindListener(listener: XWalkFindListener?) {
        super.setFindListener(listener ?: NoOpFindListener())
    }

    /**
     * Equal values return at once. Without layout params the value is only stored. Positive values
     * reapply the current params after 10 ms, and setLayoutParams writes the new height; zero or
     * negative values wait for the next setLayoutParams call.
     */
    fun setTentaContentHeight(value: Int) {
        if (contentHeight == value) return
        contentHeight = value
        var lp = layoutParams
        if (lp == null) {
            return
        }
        if (contentHeight > 0) {
            postDelayed(
                { layoutParams = lp },
                10
            )
        }
    }

    /**
     * networkAvailable is assigned before isEnabled, because the setEnabled override reads it; the
     * other order would judge enabling by the old network state.
     */
    override fun setNetworkAvailable(networkUp: Boolean) {
        super.setNetworkAvailable(networkUp)
        networkAvailable = networkUp
        // enable or disable interaction and swipe refresh with the network state
        this.isEnabled = networkUp
        this.enableSwipeRefresh(networkUp)
    }

    /**
     * Enabling while the network flag is false leaves the view disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        // only enable while the network is available
        super.setEnabled(enabled && isNetworkAvailable)
    }

    /**
     * The caller's params object is changed: whatever height it carried is replaced by
     * contentHeight.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        params.height = contentHeight
        super.setLayoutParams(params)
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called when the view is detached from a window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Lets the helper end any nested scroll still running when the view leaves its window.
        nestedScrollingHelper.onDetachedFromWindow()
    }

    /**
     * Shows the context menu for links and images.
     */
    override fun onLongClick(view: View): Boolean {
        // Before the first paint no menu is shown; for link and image hit types, showContextMenu
        // leads to onCreateContextMenu below.
        if (!firstPaintDone) return false
        val hitTestResult: XWalkHitTestResult = getHitTestResult()
        when (hitTestResult.type) {
            XWalkHitTestResult.type.ANCHOR_TYPE,
            XWalkHitTestResult.type.SRC_ANCHOR_TYPE,
            XWalkHitTestResult.type.IMAGE_TYPE,
            XWalkHitTestResult.type.IMAGE_ANCHOR_TYPE,
            XWalkHitTestResult.type.SRC_IMAGE_ANCHOR_TYPE -> {
                showContextMenu()
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * Handles a context menu item click.
     */
    class TentaContextMenuClickListener(
        private val activity: TentaWebView,
        private val mResult: XWalkHitTestResult?
    ) : MenuItem.OnMenuItemClickListener {

        /**
         * Without a registered listener the click is reported as not handled.
         */
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // let the registered listener handle the action
            activity.contextMenuListener?.let {
                it.onContextItemClicked(item, mResult)
                return true
            }
            return false
        }
    }

    /**
     * Creates the context menu for the current hit test result.
     */
    override fun onCreateContextMenu(menu: ContextMenu) {
        // Any exception while decoding the link, for example from a malformed percent escape,
        // leaves the decoded URL null, so no link items are added and the header title is null.
        super.onCreateContextMenu(menu)
        val result: XWalkHitTestResult = hitTestResult
        val resultType: XWalkHitTestResult.type? = result.type
        var groupId = 0

        val listener = TentaContextMenuClickListener(this, result)
        val resultUrlDecoded: String? = try {
            URLDecoder.decode(result.href, "UTF-8")
        } catch (ignored: Exception) {
            null
        }

        // A plain image never gets link items, even when it has an href.
        var showLinkMenu = resultUrlDecoded != null && resultType != XWalkHitTestResult.type.IMAGE_TYPE
        menu.setHeaderTitle(resultUrlDecoded)

        if (showLinkMenu) {
            menu.add(
                groupId,
                R.id.ctx_openlinkinnewtab,
                0,
                R.string.ctx_openlinkinnewtab
            ).setOnMenuItemClickListener(listener)
            menu.add(
                groupId,
                R.id.ctx_copylinkaddress,
                0,
                R.string.ctx_copylinkaddress
            ).setOnMenuItemClickListener(listener)
            menu.add(
                groupId,
                R.id.ctx_copylinktext,
                0,
                R.string.ctx_copylinktext
            ).setOnMenuItemClickListener(listener)
            // Link items are group 0 and save and share items group 1; image items then use group
            // 2, or group 0 when there are no link items.
            groupId = 1
            // save link and save link to folder are the second group
            menu.add(
                groupId,
                R.id.ctx_savelink,
                0,
                R.string.ctx_savelink
            ).setOnMenuItemClickListener(listener)
            if (mediaVaultAvailable()) menu.add(
                groupId,
                R.id.ctx_savelinkto,
                0,
                R.string.ctx_savelinkto
            ).setOnMenuItemClickListener(listener)
            menu.add(
                groupId,
                R.id.ctx_sharelink,
                0,
                R.string.ctx_sharelink
            ).setOnMenuItemClickListener(listener)
            // third group: images
            groupId = 2
        } else {
            groupId = 0
        }
        // show image menu
        if (resultType == XWalkHitTestResult.type.IMAGE_TYPE ||
            resultType == XWalkHitTestResult.type.IMAGE_ANCHOR_TYPE ||
            resultType == XWalkHitTestResult.type.SRC_IMAGE_ANCHOR_TYPE
        ) {
            // A data URL image of at most 1024 characters gets no image items if the menu already
            // has items. Otherwise data URL images skip only the open and copy address items,
            // which need a regular URL.
            if (URLUtil.isDataUrl(result.imgSrc)) {
                // short data-URL images only get the image menu when the menu is otherwise empty
                if (result.imgSrc.length <= 1024 && menu.size() != 0) {
                    return
                }
            } else {
                // these only apply to images with a regular URL
                menu.add(
                    groupId,
                    R.id.ctx_openimageinnewtab,
                    0,
                    R.string.ctx_openimageinnewtab
                ).setOnMenuItemClickListener(listener)

                menu.add(
                    groupId,
                    R.id.ctx_copyimageaddress,
                    0,
                    R.string.ctx_copyimageaddress
                ).setOnMenuItemClickListener(listener)
            }

            // these show on both data-URL and link based images
            menu.add(
                groupId,
                R.id.ctx_saveimage,
                0,
                R.string.ctx_saveimage
            ).setOnMenuItemClickListener(listener)
            if (mediaVaultAvailable()) menu.add(
                groupId,
                R.id.ctx_saveimageto,
                0,
                R.string.ctx_saveimageto
            ).setOnMenuItemClickListener(listener)
            menu.add(
                groupId,
                R.id.ctx_shareimage,
                0,
                R.string.ctx_shareimage
            ).setOnMenuItemClickListener(listener)
        }
    }

    /**
     * maxHeightSize is 2^29 - 1, e.g. 536870911, which fits within the measure spec size bits. A
     * height at or above it is replaced by 0 with the same mode, so such a spec never reaches the
     * superclass unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val maxHeightSize = MeasureSpec.getSize(MeasureSpec.makeMeasureSpec(maxMeasureHeight, MeasureSpec.UNSPECIFIED))
        // below the maximum the spec is passed on unchanged
        if (heightSize < maxHeightSize) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, heightMode))
        }
        // Example: a measured height of 1600 gives a top touch zone of 200.
        topTouchZone = measuredHeight / 8
    }

    /**
     * Left empty, so no over-scroll handling runs for this view.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
    }

    companion object {
        /**
         * 2^29 - 1, the largest height onMeasure passes on unchanged.
         */
        val maxMeasureHeight = 2.toDouble().pow(29.toDouble()).toInt() - 1
    }
}
