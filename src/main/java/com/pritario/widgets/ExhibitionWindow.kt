/*
 * Shows a full-screen popup over an activity that highlights one on-screen view and lays out extra
 * views next to it. The popup content is a ConstraintLayout sized to the real display. An empty
 * placeholder sits at the exhibited view's visible bounds, and an optional anchor view plus the
 * content's anchored views are chained above or below it. If the exhibited view has no valid
 * layout yet, building waits for its next layout pass. A touch interceptor ends the exhibition on
 * taps outside the anchored views, and endExhibition dismisses the lateinit popup, so an
 * exhibition must have been built first. Content is a chaining builder for background, anchor and
 * anchored views, and createCircularReveal builds a one-shot grow, hold and shrink frame animation
 * for use as a background.
 */
package com.pritario.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.transition.Fade
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.pritario.theme.getColorFromTheme
import com.pritario.widgets.IExhibitionWindow.AnchorPosition
import com.pritario.widgets.IExhibitionWindow.ExhibitAnchor
import com.pritario.widgets.IExhibitionWindow.IContent
import com.lanretro.symlog.SymLog
import java.time.Duration

/**
 * [IExhibitionWindow] implementation that uses a [PopupWindow] as the exhibition container.
 * Creates a custom container ([ConstraintLayout]) view with the provided [content][IExhibitionWindow.IContent]
 * to show exhibition windows on top of everything.
 */
class ExhibitionWindow(private val activity: Activity) : IExhibitionWindow {
    /**
     * Returns the display metrics of the containing activity
     */
    private val displayMetrics: DisplayMetrics = DisplayMetrics().apply {
        // Real metrics include the system bar areas, so the popup built from them covers the whole
        // physical display; Activity.display is only available from API 30, which is what the
        // check above Q selects.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // The ?. call leaves the metrics unfilled when the activity has no display attached.
            activity.display?.getRealMetrics(this)
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getRealMetrics(this)
        }
    }

    /**
     * Whether an exhibition is currently running.
     */
    private var exhibitionStarted = false

    /**
     * Assigned each time a popup is built; endExhibition and the auto-end path read it, so they
     * need a build to have happened first.
     */
    private lateinit var wrappedPopupWindow: PopupWindow

    /**
     * Delegates the start, then queues endExhibition on the popup content view's message queue,
     * e.g. a Duration of 3 seconds posts it 3000 ms later.
     */
    override fun beginExhibition(viewBeingExhibited: View, exhibitionWindowContent: IContent, autoEndExhibitionAfter: Duration) {
        beginExhibition(viewBeingExhibited, exhibitionWindowContent)
        wrappedPopupWindow.contentView.postDelayed({
            endExhibition()
        }, autoEndExhibitionAfter.toMillis())
    }

    /**
     * A repeat call while an exhibition is running does nothing, even if it passes different
     * content.
     */
    override fun beginExhibition(viewBeingExhibited: View, exhibitionWindowContent: IContent) {
        if (exhibitionStarted) {
            return
        }
        // Set before any building, so when the build is deferred to a later layout pass, calls
        // made in the meantime are still ignored.
        exhibitionStarted = true

        when {
            // Builds at once only when the view has finished layout; createExhibitionWindowLayout
            // reads its global visible rect, which is only meaningful after layout.
            ViewCompat.isLaidOut(viewBeingExhibited) && !viewBeingExhibited.isLayoutRequested -> {
                // The popup is as large as the real display, and the final true makes it
                // focusable, so it takes focus while shown.
                wrappedPopupWindow = PopupWindow(
                    createExhibitionWindowLayout(viewBeingExhibited, exhibitionWindowContent),
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels, true)
                // Both enter and exit fades last 80 ms.
                wrappedPopupWindow.enterTransition = Fade().setDuration(80)
                wrappedPopupWindow.exitTransition = Fade().setDuration(80)
                // A background is set only when the content supplies one; it is drawn behind the
                // container.
                exhibitionWindowContent.background?.let {wrappedPopupWindow.setBackgroundDrawable(it)}
                // The interceptor sees every touch sent to the popup before its child views do,
                // which is how background taps are turned into dismissal.
                wrappedPopupWindow.setTouchInterceptor(createExhibitionWindowBackgroundTouchListener(exhibitionWindowContent))
                // Must run before showAtLocation, because the clipping setting is used when the
                // popup is positioned on screen.
                makeExhibitionPopupWindowFullscreenCapable()

                // NO_GRAVITY with offsets 0, 0 puts the popup at the top-left; the root view only
                // supplies the window to attach to.
                wrappedPopupWindow.showAtLocation(viewBeingExhibited.rootView, Gravity.NO_GRAVITY, 0, 0)

                when {
                    // Logs the popup's screen position, insets and size as soon as its content
                    // view has bounds, otherwise after its first layout.
                    ViewCompat.isLaidOut(wrappedPopupWindow.contentView) && !wrappedPopupWindow.contentView.isLayoutRequested -> {
                        val location = IntArray(2)
                        wrappedPopupWindow.contentView.getLocationOnScreen(location)
                        val left = location[0]
                        val top = location[1]
                        SymLog.d("ExhibitionWindow", "popup window insets: ${wrappedPopupWindow.contentView.rootWindowInsets}")
                        SymLog.d("ExhibitionWindow", "popup view top: $top , left: $left ")
                        SymLog.d("ExhibitionWindow", "popup view height: ${wrappedPopupWindow.contentView.height}, width: ${wrappedPopupWindow.contentView.width}")
                    }
                    else -> {
                        // The listener removes itself first, so the logging happens once and not
                        // on every later relayout.
                        wrappedPopupWindow.contentView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                val location = IntArray(2)
                                wrappedPopupWindow.contentView.getLocationOnScreen(location)
                                val left = location[0]
                                val top = location[1]
                                SymLog.d("ExhibitionWindow", "popup window insets: ${wrappedPopupWindow.contentView.rootWindowInsets}")
                                SymLog.d("ExhibitionWindow", "popup view top: $top , left: $left ")
                                SymLog.d("ExhibitionWindow", "popup view height: ${wrappedPopupWindow.contentView.height}, width: ${wrappedPopupWindow.contentView.width}")
                            }

                        })
                    }
                }
            }
            else -> {
                // Deferred path: waits for the exhibited view's next layout, then repeats the same
                // build, configure and show steps as the immediate branch.
                viewBeingExhibited.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removing the listener keeps later relayouts of the exhibited view from
                        // creating and showing more popups.
                        v.removeOnLayoutChangeListener(this)
                        wrappedPopupWindow = PopupWindow(
                            createExhibitionWindowLayout(viewBeingExhibited, exhibitionWindowContent),
                            displayMetrics.widthPixels,
                            displayMetrics.heightPixels, true)
                        wrappedPopupWindow.enterTransition = Fade().setDuration(80)
                        wrappedPopupWindow.exitTransition = Fade().setDuration(80)
                        exhibitionWindowContent.background?.let {wrappedPopupWindow.setBackgroundDrawable(it)}
                        wrappedPopupWindow.setTouchInterceptor(createExhibitionWindowBackgroundTouchListener(exhibitionWindowContent))
                        makeExhibitionPopupWindowFullscreenCapable()

                        wrappedPopupWindow.showAtLocation(viewBeingExhibited.rootView, Gravity.NO_GRAVITY, 0, 0)

                        when {
                            ViewCompat.isLaidOut(wrappedPopupWindow.contentView) && !wrappedPopupWindow.contentView.isLayoutRequested -> {
                                val location = IntArray(2)
                                wrappedPopupWindow.contentView.getLocationOnScreen(location)
                                val left = location[0]
                                val top = location[1]
                                SymLog.d("ExhibitionWindow", "popup window insets: ${wrappedPopupWindow.contentView.rootWindowInsets}")
                                SymLog.d("ExhibitionWindow", "popup view top: $top , left: $left ")
                                SymLog.d("ExhibitionWindow", "popup view height: ${wrappedPopupWindow.contentView.height}, width: ${wrappedPopupWindow.contentView.width}")
                            }
                            else -> {
                                wrappedPopupWindow.contentView.addOnLayoutChangeListener(object:
                                    View.OnLayoutChangeListener{
                                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                        v.removeOnLayoutChangeListener(this)
                                        val location = IntArray(2)
                                        wrappedPopupWindow.contentView.getLocationOnScreen(location)
                                        val left = location[0]
                                        val top = location[1]
                                        SymLog.d("ExhibitionWindow", "popup window insets: ${wrappedPopupWindow.contentView.rootWindowInsets}")
                                        SymLog.d("ExhibitionWindow", "popup view top: $top , left: $left ")
                                        SymLog.d("ExhibitionWindow", "popup view height: ${wrappedPopupWindow.contentView.height}, width: ${wrappedPopupWindow.contentView.width}")
                                    }

                                })
                            }
                        }
                    }

                })
            }
        }
    }

    // Lets the popup window draw outside of the screen's clipping bounds.
    private fun makeExhibitionPopupWindowFullscreenCapable() {
        wrappedPopupWindow.isClippingEnabled = false
    }

    /**
     * Builds the popup content: an empty full-size container when there are no anchored views, or
     * otherwise a placeholder, an optional anchor view and the anchored views, linked to one
     * another by constraints.
     */
    private fun createExhibitionWindowLayout(view: View, content: IContent): ConstraintLayout {
        // An AnimationDrawable does not run by itself; this starts it when the container attaches.
        // The popup background is set after this layout is built but before showAtLocation
        // attaches it, so the check sees the content's background.
        val exhibitionWindowContainer = object: ConstraintLayout(activity) {
            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                if(wrappedPopupWindow.background is AnimationDrawable) {
                    (wrappedPopupWindow.background as AnimationDrawable).start()
                }
            }
        }
        // Constraints refer to the parent by id, so the container needs one before any child is
        // constrained to it.
        exhibitionWindowContainer.id = View.generateViewId()
        exhibitionWindowContainer.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val anchoredViews = content.getExhibitAnchoredViews()
        // With no anchored views nothing is added and only the popup background is visible.
        if (anchoredViews.isNotEmpty()) {
            // A bare View with no background draws nothing; it only marks the exhibited view's
            // place as the first constraint target.
            val exhibitedViewDuplicate = View(activity)
            val popupLayoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            val exhibitedViewOffsetRect = Rect()
            // The location where the exhibited view is located on the screen.
            view.getGlobalVisibleRect(exhibitedViewOffsetRect)
            exhibitedViewDuplicate.id = View.generateViewId()

            // The placeholder takes the size of the visible part of the exhibited view, e.g. a
            // rect of left 40, top 300, right 240, bottom 400 gives 200 by 100.
            popupLayoutParams.height = exhibitedViewOffsetRect.height()
            popupLayoutParams.width = exhibitedViewOffsetRect.width()
            // Set the position of the duplicate view to be the same as the view being exhibited
            if (content.exhibitAnchor.anchorPosition == AnchorPosition.BOTTOM) {
                popupLayoutParams.topToTop = exhibitionWindowContainer.id
                popupLayoutParams.topMargin = exhibitedViewOffsetRect.top
            } else {
                popupLayoutParams.bottomToBottom = exhibitionWindowContainer.id
                popupLayoutParams.bottomMargin =
                    (displayMetrics.heightPixels - exhibitedViewOffsetRect.bottom)
            }
            // Horizontal position comes from the left margin only, e.g. 40 in the example.
            popupLayoutParams.leftToLeft = exhibitionWindowContainer.id
            popupLayoutParams.leftMargin = exhibitedViewOffsetRect.left
            exhibitedViewDuplicate.layoutParams = popupLayoutParams

            exhibitionWindowContainer.addView(exhibitedViewDuplicate)

            // Holds the id of the last view in the chain; each view added next attaches to it, and
            // it then moves on to that view.
            var topAnchorViewId = exhibitedViewDuplicate.id
            if (content.exhibitAnchor.anchorView != null) {
                // The anchor view keeps its own id and later views attach to that id, so the view
                // needs a real id; addTriangleExhibitAnchor generates one.
                val exhibitAnchorView = content.exhibitAnchor.anchorView!!
                // An optional view is supported which can be placed right below the exhibitedViewDuplicate.
                // Useful in cases where showing a triangle to pin the view would be useful.
                val optionalViewLayoutParam = ConstraintLayout.LayoutParams(
                    content.exhibitAnchor.width,
                    content.exhibitAnchor.height
                )
                // The anchor view goes directly below the placeholder for BOTTOM and directly
                // above it otherwise, and pinning both its left and right to the placeholder
                // centres it horizontally.
                if (content.exhibitAnchor.anchorPosition == AnchorPosition.BOTTOM) {
                    optionalViewLayoutParam.topToBottom = topAnchorViewId
                } else {
                    optionalViewLayoutParam.bottomToTop = topAnchorViewId
                }
                optionalViewLayoutParam.leftToLeft = topAnchorViewId
                optionalViewLayoutParam.rightToRight = topAnchorViewId
                exhibitionWindowContainer.addView(exhibitAnchorView, optionalViewLayoutParam)
                topAnchorViewId = exhibitAnchorView.id
            }

            // Views are stacked in list order moving away from the placeholder. With a triangle
            // and views A, B, BOTTOM gives placeholder, triangle, A, B from top to bottom, and TOP
            // gives B, A, triangle, placeholder.
            for (exhibitedAnchoredView in anchoredViews) {
                // Copying the existing params keeps the width and height given to
                // addExhibitAnchoredView, and the constraints are then set on the copy.
                val layoutParams =
                    ConstraintLayout.LayoutParams(exhibitedAnchoredView.layoutParams)
                if (content.exhibitAnchor.anchorPosition == AnchorPosition.BOTTOM) {
                    // Set the layout params for the exhibited view to be below the optional view or exhibitedViewDuplicate.
                    layoutParams.topToBottom = topAnchorViewId
                } else {
                    layoutParams.bottomToTop = topAnchorViewId
                }
                layoutParams.leftToLeft = topAnchorViewId
                layoutParams.rightToRight = topAnchorViewId
                exhibitedAnchoredView.layoutParams = layoutParams
                // A fresh id replaces any id the caller set, and the next view in the loop is
                // chained to it.
                val anchoredViewId = View.generateViewId()
                exhibitedAnchoredView.id = anchoredViewId
                exhibitionWindowContainer.addView(exhibitedAnchoredView, layoutParams)
                topAnchorViewId = anchoredViewId
            }
        }

        return exhibitionWindowContainer
    }

    /**
     * Returning false lets the touch go on to the popup's views, and returning true consumes it.
     * With anchored views, touches inside any of their visible rects pass through and any other
     * touch ends the exhibition; with none, any touch ends it. The event action is not checked, so
     * the first down event is enough to dismiss.
     */
    private fun createExhibitionWindowBackgroundTouchListener(content: IContent): View.OnTouchListener {
        return object : View.OnTouchListener{
            override fun onTouch(viewClicked: View?, event: MotionEvent?): Boolean {
                // If exhibitAnchoredView is practically empty, any tap on the background will dismiss the highlighted view.
                if (event is MotionEvent && content.getExhibitAnchoredViews().isNotEmpty() && content.getExhibitAnchoredViews().isNotEmpty()) {
                    for (view in content.getExhibitAnchoredViews()) {
                        val rect = Rect()
                        // The view's global visible rect is compared with the raw event
                        // coordinates, so the anchored views must already be laid out in the popup
                        // for the check to match them.
                        view.getGlobalVisibleRect(rect)

                        // Only allow touches on the available pinned views
                        if (rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                            return false
                        }
                    }
                    endExhibition()
                    return true
                } else if (event is MotionEvent && content.getExhibitAnchoredViews().isEmpty()) {
                    endExhibition()
                    return true
                }
                // A null event is neither consumed nor acted on.
                return false
            }

        }
    }

    /**
     * Dismissing plays the exit fade; clearing the flag lets the next beginExhibition build a new
     * popup.
     */
    override fun endExhibition() {
        wrappedPopupWindow.dismiss()
        exhibitionStarted = false
    }

    /**
     * Implementation of [IContent] used to pass content to [ExhibitionWindow].
     * Custom views will all be added on top of the background using a [ConstraintLayout].
     */
    class Content : IContent {
        /**
         * Only the builder methods below can change it; it stays null until one of them sets it.
         */
        override var background: Drawable? = null
            private set

        /**
         * The default anchor carries a null view, so createExhibitionWindowLayout adds no anchor
         * view and chains the anchored views straight to the placeholder.
         */
        override var exhibitAnchor: ExhibitAnchor = ExhibitAnchor(null)
            private set

        private val anchoredViews: MutableList<View> = ArrayList()
        /**
         * Returns the live list itself; createExhibitionWindowLayout later replaces the layout
         * params and ids of these views.
         */
        override fun getExhibitAnchoredViews() = anchoredViews

        override fun addBackground(background: Drawable): Content {
            this.background = background
            return this
        }

        override fun addExhibitAnchor(exhibitAnchor: ExhibitAnchor): Content {
            this.exhibitAnchor = exhibitAnchor
            return this
        }

        /**
         * The width and height given here become the view's size in the popup container, because
         * its params are copied when the chain is built.
         */
        override fun addExhibitAnchoredView(exhibitAnchoredView: View, width: Int, height: Int): Content {
            exhibitAnchoredView.layoutParams = ConstraintLayout.LayoutParams(width, height)
            anchoredViews.add(exhibitAnchoredView)

            return this
        }

        /**
         * Adapter method for creating the [CircularReveal] background for [Content].
         * @param exhibitedView The view being exhibited.
         * @param headingText The heading to render in the center of the circle.
         * @param descriptionText The text description to render in the center of the circle.
         * @param circleRadiusDp The radius of the circle in `dp`.
         * @param circleContentGravity The gravity of the circle's content relative to the circle's center such as [Gravity.CENTER] or [Gravity.CENTER_HORIZONTAL].
         * @param revealDuration Time that the CircularReveal should take to reach its full size when revealing.
         */
        fun addCircularRevealAsBackground(exhibitedView: View,
                                          headingText: String,
                                          descriptionText: String,
                                          circleRadiusDp: Float,
                                          circleContentGravity: Int,
                                          revealDuration: Duration): Content {
            // Replaces any earlier background with the one-shot circle animation, which the popup
            // container starts when it attaches; the circle and text colours are looked up from
            // the exhibited view's theme.
            val context = exhibitedView.context
            background = createCircularReveal(viewBeingExhibited = exhibitedView,
                circleColour = context.getColorFromTheme(R.attr.colorAction, 0),
                circleRadiusDp = circleRadiusDp,
                revealDuration = revealDuration,
                headingText = headingText,
                descriptionText = descriptionText,
                textColour = context.getColorFromTheme(R.attr.colorOnAlert, 0),
                contentGravity = circleContentGravity)

            return this
        }

        /**
         * Adapter method for creating the [Spotlight] background for [Content].
         * @param exhibitedView The view being exhibited.
         */
        fun addSpotlightAsBackground(exhibitedView: View): Content {
            val context = exhibitedView.context
            // The 20 dp corner radius is turned into pixels with the screen density, e.g. a
            // density of 2.75 gives 55 px.
            background = Spotlight(
                viewSpotlightIsBeingCastOn = exhibitedView,
                spotlightCornerRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics),
                shadowColour = context.getColorFromTheme(R.attr.colorNortonPrimary, 0))
            return this
        }

        /**
         * Builds a triangle ImageView with its own generated id and installs it as the exhibit
         * anchor at the given position, replacing any earlier anchor.
         */
        fun addTriangleExhibitAnchor(context: Context, anchorPosition: AnchorPosition): Content {
            // An optional view is supported which can be placed right below the exhibitedViewDuplicate.
            // Useful in cases where showing a triangle to pin the view would be useful.
            val exhibitAnchorView = ImageView(context)
            exhibitAnchorView.id = View.generateViewId()
            exhibitAnchorView.setImageResource(
                R.drawable.naw_triangle_shape
            )
            // For TOP the image is turned 180 degrees, so it faces the other way from the BOTTOM
            // case, where the anchor sits below the placeholder.
            if (anchorPosition == AnchorPosition.TOP) {
                exhibitAnchorView.rotation = 180f
            }
            addExhibitAnchor(
                ExhibitAnchor(
                    anchorView = exhibitAnchorView,
                    anchorPosition = anchorPosition
                )
            )

            return this
        }
    }

    companion object
}

/**
 * Milliseconds taken off the hold frame of createCircularReveal for the enter part and again for
 * the exit part.
 */
const val RESERVED_DURATION_FOR_ENTER_AND_EXIT_MILLISECONDS = 250

fun createCircularReveal(
    viewBeingExhibited: View,
    circleColour: Int,
    circleRadiusDp: Float,
    circleAlpha: Int = 240,
    revealDuration: Duration,
    headingText: String = "",
    descriptionText: String = "",
    textColour: Int,
    contentGravity: Int = Gravity.START
): AnimationDrawable {
    // The animation runs in three parts: 9 growing frames with multipliers 0/8 to 8/8 at 31 ms
    // each, one full-size hold frame, and 9 shrinking frames from 8/8 back down to 0/8.
    val animationDrawable: AnimationDrawable = AnimationDrawable()
    repeat(times = 9) { i ->
        animationDrawable.addFrame(
            Circled(
                viewToHighlight = viewBeingExhibited,
                headingText = headingText,
                descriptionText = descriptionText,
                contentGravity = contentGravity,
                contentColour = textColour,
                outerCircleColour = circleColour,
                outerCircleRadiusDp = circleRadiusDp,
                innerCirclePaddingDp = 8f,
                sizeMultiplier = i / 8f
            ).apply {
                // Drawable alpha runs from 0 to 255, so the default 240 leaves the circle slightly
                // see-through.
                alpha = circleAlpha
            }, 31
        )
    }
    // The enter and exit frames together take twice the reserved duration.
    animationDrawable.addFrame(
        Circled(
            viewToHighlight = viewBeingExhibited,
            headingText = headingText,
            descriptionText = descriptionText,
            contentGravity = contentGravity,
            contentColour = textColour,
            outerCircleColour = circleColour,
            outerCircleRadiusDp = circleRadiusDp,
            innerCirclePaddingDp = 8f,
            sizeMultiplier = 1f
        ).apply {
            // The hold lasts revealDuration minus twice the reserved time, e.g. 3000 ms - 2 * 250
            // = 2500 ms.
            alpha = circleAlpha
        }, revealDuration.toMillis().toInt() - RESERVED_DURATION_FOR_ENTER_AND_EXIT_MILLISECONDS * 2
    )
    // The shrink starts again at 8/8, so full size shows for one more 31 ms frame before the
    // circle gets smaller.
    repeat(times = 9) { i ->
        animationDrawable.addFrame(
            Circled(
                viewToHighlight = viewBeingExhibited,
                headingText = headingText,
                descriptionText = descriptionText,
                contentGravity = contentGravity,
                contentColour = textColour,
                outerCircleColour = circleColour,
                outerCircleRadiusDp = circleRadiusDp,
                innerCirclePaddingDp = 8f,
                sizeMultiplier = (8 - i) / 8f
            ).apply {
                alpha = circleAlpha
            }, 31
        )
    }
    // One-shot playback stops on the last frame, the 0/8 circle, instead of looping back to the
    // start.
    animationDrawable.isOneShot = true
    return animationDrawable
}
