package com.torbelix.android.fragments.dialogs

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.torbelix.android.ui.R

/**
 * Base dialog of the app's dialog fragments. Subclasses choose whether it fills the screen and has no
 * title, and which view of their content is the sheet itself.
 */
open class AvastDialog(context: Context, @StyleRes theme: Int) : Dialog(context, theme) {

    constructor(context: Context) : this(context, R.style.TentaTheme_Dialog)

    init {
        if (isNoTitle()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    open fun isFullscreen(): Boolean = false

    open fun isNoTitle(): Boolean = false

    /**
     * The view of the content that is the dialog's sheet; the whole content by default.
     */
    open fun findBottomSheet(container: View): View = container

    override fun setContentView(view: View) {
        super.setContentView(view)
        // Taps on the sheet stay on the sheet and don't reach the content around it.
        findBottomSheet(view).isClickable = true
    }

    override fun onStart() {
        super.onStart()
        if (isFullscreen()) {
            window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    companion object {
        /**
         * The style that the context's theme names in the attribute, or the fallback when it names none.
         */
        @JvmStatic
        fun getThemeResId(context: Context, @AttrRes attr: Int, @StyleRes fallback: Int): Int {
            val outValue = TypedValue()
            return if (context.theme.resolveAttribute(attr, outValue, true) && outValue.resourceId != 0) {
                outValue.resourceId
            } else {
                fallback
            }
        }
    }
}
