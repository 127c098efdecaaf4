package com.pritario.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

import com.google.android.material.card.MaterialCardView

/**
 * Card that shows an indeterminate progress bar with text and optional subtext. It defaults to the
 * theme's materialCardViewStyle.
 */
class ProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyle) {

    init {
        // Must run before the attributes are read, because the setters look up the inflated child
        // views.
        inflate(context, R.layout.layout_progress, this)

        val a = context.obtainStyledAttributes(
            attrs, R.styleable.ProgressView, defStyle, 0
        )
        a.getText(R.styleable.ProgressView_text)?.let { setText(it) }
        a.getText(R.styleable.ProgressView_subtext)?.let { setSubtext(it) }
        // 0 means no style was given; it is never a valid resource id, so the subtext keeps its
        // layout style.
        val subtextStyle: Int = a.getResourceId(R.styleable.ProgressView_subtextStyle, 0)
        if (subtextStyle != 0) {
            setSubtextStyle(subtextStyle)
        }

        a.recycle()
    }

    /**
     * Convenient method that calls setProgressColor(@ColorInt int color)
     * with parsed color.
     *
     * @param color CharSequence representing color value.
     */
    fun setProgressColor(color: CharSequence) {
        // Accepts forms like "#RRGGBB" or "#AARRGGBB"; an unparsable string throws
        // IllegalArgumentException.
        setProgressColor(Color.parseColor(color.toString()))
    }

    /**
     * Set text.
     *
     * @param text Text.
     */
    fun setText(text: CharSequence) {
        findViewById<TextView>(R.id.loading_dialog_text).text = text
    }

    /**
     * Set progress bar's color.
     *
     * @param color Color value.
     */
    private fun setProgressColor(@ColorInt color: Int) {
        // Only the indeterminate drawable is tinted, with one color for every state.
        findViewById<ProgressBar>(
            R.id.loading_dialog_progress_bar
        ).indeterminateTintList = ColorStateList.valueOf(color)
    }

    /**
     * Set text.
     *
     * @param resId Resource id.
     */
    fun setText(@StringRes resId: Int) {
        findViewById<TextView>(R.id.loading_dialog_text).text = resources.getString(resId)
    }

    /**
     * Set subtext's text.
     *
     * @param text Subtext's text.
     */
    fun setSubtext(text: CharSequence) {
        findViewById<TextView>(R.id.loading_dialog_subtext).run {
            // Setting subtext always makes it visible, and nothing here hides it again.
            visibility = View.VISIBLE
            this.text = text
        }
    }

    /**
     * Set subtext's text.
     *
     * @param resId Resource id
     */
    fun setSubtext(@StringRes resId: Int) {
        findViewById<TextView>(R.id.loading_dialog_subtext).run {
            visibility = View.VISIBLE
            text = resources.getString(resId)
        }
    }

    /**
     * Set subtext's style.
     */
    fun setSubtextStyle(style: Int) {
        // The single-argument setTextAppearance needs API level 23 or later.
        findViewById<TextView>(R.id.loading_dialog_subtext).setTextAppearance(style)
    }
}
