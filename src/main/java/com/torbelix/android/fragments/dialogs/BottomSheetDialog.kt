package com.torbelix.android.fragments.dialogs

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.view.GestureDetectorCompat
import com.torbelix.android.ui.R

class BottomSheetDialog : AvastDialog {

    //region cleanup

    override fun cancel() {
        // With the sheet container present, cancelling only starts the collapse; dismissal is left
        // to the transition listener installed in setupOutside.
        val bottomsheetContainer = findViewById<MotionLayout?>(R.id.bottom_sheet_container)
        if (bottomsheetContainer == null) {
            super.cancel()
        } else {
            // do not call cancel(), this will result in a loop
            bottomsheetContainer.transitionToState(R.id.bottomsheet_collapsed)
        }
    }

    @JvmOverloads
    constructor(context: Context, @StyleRes theme: Int =
        AvastDialog.getThemeResId(context, com.google.android.material.R.attr.bottomSheetDialogTheme, R.style.TentaTheme_BottomSheetDialog)
    ) : super(context, theme)

    override fun findBottomSheet(container: View): View = container.findViewById<View>(R.id.bottom_sheet)

    //endregion

    //region properties

    override fun isFullscreen() = true
    override fun isNoTitle() = true

    var touchOutsideRead: Boolean = false
    private var cancelable: Boolean = true
    var closeOnTouchOutside: Boolean = true

    //endregion

    //region hack fiddling

    fun dismissWithAnimation() {
        val bottomsheetContainer = findViewById<MotionLayout?>(R.id.bottom_sheet_container)
        if (bottomsheetContainer == null) {
            super.dismiss()
        } else {
            // do not call dismiss() directly, this will result in a loop
            bottomsheetContainer.transitionToState(R.id.bottomsheet_collapsed)
        }
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable
        }
    }

    /**
     * the [Dialog] only Enables this behavior if [.isCancelable].
     * While this is not wrong, it makes this [BottomSheetDialog] unusable for our shiny UX
     * so we override [.setCancelable] as well
     */
    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        // Enabling outside taps forces cancelable to true, since Dialog honours outside taps only
        // on cancelable dialogs.
        if (cancel && !cancelable) {
            cancelable = true
        }
        closeOnTouchOutside = cancel
        // Marks the value as set explicitly so onAttachedToWindow does not replace it with the
        // theme attribute.
        touchOutsideRead = true
    }

    override fun setContentView(@LayoutRes layoutResId: Int) {
        // Any call throws; the content view is expected to be built by the fragment.
        throw IllegalArgumentException("for best results you should create the view in your fragment!")
    }

    override fun onStart() {
        super.onStart() // simply requesting the layout now, for a minuscule delay.
        val bottomSheetContainer = findViewById<MotionLayout?>(R.id.bottom_sheet_container)
        bottomSheetContainer?.postDelayed({
                                              bottomSheetContainer.requestLayout()
                                          }, 100)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val bottomsheetContainer = findViewById<MotionLayout?>(R.id.bottom_sheet_container) ?: return

        // When never set explicitly, the value comes from the theme's windowCloseOnTouchOutside,
        // defaulting to true.
        if (!touchOutsideRead) {
            context.obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside)).also { a ->
                closeOnTouchOutside = a.getBoolean(0, true)
                a.recycle()
                touchOutsideRead = true
            }
        }
        if (closeOnTouchOutside) {
            bottomsheetContainer.postDelayed( { setupOutside(bottomsheetContainer) }, 100)
        }
    }

    //endregion

    //region outside handling

    private fun setupOutside(container: MotionLayout) {// handle the transitions outside of this
        // Replaces any transition listener already set on the container.
        container.setTransitionListener(object : TransitionAdapter() {// util class nullifies all
            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                // Calls the inherited dismiss once the collapsed state is reached, so the sheet
                // closes only after its collapse animation.
                if (R.id.bottomsheet_collapsed == currentId) super@BottomSheetDialog.dismiss()
            }
        })
        val doubleTapListener = object : GestureDetector.SimpleOnGestureListener() {
            // Any single tap on the container collapses the sheet, which then dismisses through
            // the transition listener.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                container.transitionToState(R.id.bottomsheet_collapsed)
                return true
            }
        }
        // handle the gestures outside of this
        GestureDetectorCompat(context, doubleTapListener).let {
            container.setOnTouchListener { _, event ->
                it.onTouchEvent(event) }
        }
    }

    //endregion
}
