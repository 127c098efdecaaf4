/*
 * A ConstraintLayout that inflates its own child views and drives them through setters that read
 * or write those children directly via the synthetic view accessors. The init block reads the XML
 * attributes and passes each one to the same public setters that callers use later, so attribute
 * and code paths behave alike. Text setters come in string-resource and CharSequence overloads.
 * Margin setters set only a top margin. Click setters wrap the caller's listener before attaching
 * it.
 */
package com.pritario.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.layout_page_spec2.view.*

class PageSpec2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? =
    null,
                                          defStyle: Int = 0) : ConstraintLayout(context, attrs,
                                                                                defStyle) {

    init {
        // Inflating with this as root attaches the layout's views as children; it must come before
        // the attribute reads, because every setter below touches those children.
        inflate(context, R.layout.layout_page_spec2, this)

        // defStyle is passed as the default style attribute and 0 as the default style resource;
        // apply makes the TypedArray the receiver for the reads below.
        context.obtainStyledAttributes(attrs, R.styleable.PageSpec2, defStyle, 0).apply {
            // getDrawable returns null when the attribute is absent, so the layout's own image
            // stays.
            getDrawable(R.styleable.PageSpec2_icon)?.let {
                setIcon(it)
            }

            // getText yields a CharSequence, so the CharSequence overloads are chosen here, not
            // the resource-id ones.
            getText(R.styleable.PageSpec2_title)?.let {
                setTitle(it)
            }

            getText(R.styleable.PageSpec2_subTitle)?.let {
                setSubTitle(it)
            }

            // The second subtitle is made visible only if this attribute is present; otherwise it
            // keeps whatever visibility the layout gives it.
            getText(R.styleable.PageSpec2_subTitle2)?.let {
                setSubTitle2Text(it)
            }

            getText(R.styleable.PageSpec2_primaryButtonText)?.let {
                setPrimaryButtonText(it)
            }

            // Passed without a null check on purpose: a missing attribute reaches
            // setSecondaryButtonText as null and hides the button.
            setSecondaryButtonText(getText(R.styleable.PageSpec2_secondaryButtonText))

            getText(R.styleable.PageSpec2_actionBarTitleText)?.let {
                setActionBarTitleText(it)
            }

            // Defaults to true, so the action bar title and close button show unless showActionBar
            // is false.
            setActionBarVisibility(
                getBoolean(
                    R.styleable.PageSpec2_showActionBar,
                    true
                )
            )

            // getResourceId returns a dimen resource id, not pixels; a literal value such as 16dp
            // is not a reference, so the default id is used.
            setTitleMarginTop(getResourceId(R.styleable.PageSpec2_titleMarginTop,
                                            R.dimen.naw_page_spec2_title_margin_top))

            setSubTitleMarginTop(
                getResourceId(
                    R.styleable.PageSpec2_subTitleMarginTop,
                    R.dimen.naw_page_spec2_sub_title_margin_top
                )
            )

            setSubTitle2MarginTop(
                getResourceId(
                    R.styleable.PageSpec2_subTitle2MarginTop,
                    R.dimen.naw_page_spec2_sub_title_2_margin_top
                )
            )

            setPrimaryButtonMarginTop(
                getResourceId(
                    R.styleable.PageSpec2_primaryButtonMarginTop,
                    R.dimen.naw_page_spec2_button_margin_top
                )
            )

            setSecondaryButtonMarginTop(
                getResourceId(
                    R.styleable.PageSpec2_secondaryButtonMarginTop,
                    R.dimen.naw_page_spec2_secondary_button_margin_top
                )
            )

            // Returns the TypedArray to the system; nothing may read it after this.
            recycle()
        }
    }

    // The resource-id overloads resolve the text through getString, which throws
    // Resources.NotFoundException for an unknown id.
    fun setActionBarTitleText(@StringRes resId: Int) {
        action_bar_title_tv.text = resources.getString(resId)
    }

    fun setPrimaryButtonText(@StringRes resId: Int) {
        primary_btn.text = resources.getString(resId)
    }

    fun setSubTitle(@StringRes resId: Int) {
        sub_title_tv.text = resources.getString(resId)
    }

    fun setSubTitle2Text(@StringRes resId: Int) {
        sub_title_2_tv.visibility = View.VISIBLE
        sub_title_2_tv.text = resources.getString(resId)
    }

    fun setTitle(@StringRes resId: Int) {
        title_tv.text = resources.getString(resId)
    }

    fun setActionBarTitleText(text: CharSequence) {
        action_bar_title_tv.text = text
    }

    fun setPrimaryButtonText(text: CharSequence) {
        primary_btn.text = text
    }

    fun setSubTitle(text: CharSequence) {
        sub_title_tv.text = text
    }

    fun setTitle(text: CharSequence) {
        title_tv.text = text
    }

    fun setSubTitle2Text(text: CharSequence) {
        sub_title_2_tv.visibility = View.VISIBLE
        sub_title_2_tv.text = text
    }

    // The title and close button always switch together; GONE also removes their layout space.
    fun setActionBarVisibility(status: Boolean) {
        if (status) {
            action_bar_title_tv.visibility = View.VISIBLE
            modal_close_btn.visibility = View.VISIBLE
        } else {
            action_bar_title_tv.visibility = View.GONE
            modal_close_btn.visibility = View.GONE
        }
    }

    fun setIcon(icon: Drawable) {
        circle_iv.setImageDrawable(icon)
    }

    // Replaces any listener set before; the wrapper passes the close button view through.
    fun setModalCloseButtonOnClickListener(listener: OnClickListener) {
        modal_close_btn.setOnClickListener(ModalCloseClickWrapper(listener))
    }

    // setMargins also sets the left, right and bottom margins to 0. getDimensionPixelSize converts
    // to pixels, so 16dp at density 2.0 becomes 32. Reassigning layoutParams requests a new
    // layout.
    fun setPrimaryButtonMarginTop(@DimenRes resIdTop: Int) {
        val params = primary_btn.layoutParams as LayoutParams
        params.apply {
            setMargins(0, resources.getDimensionPixelSize(resIdTop), 0, 0)
        }
        primary_btn.layoutParams = params
    }

    fun setPrimaryButtonOnClickListener(listener: OnClickListener) {
        primary_btn.setOnClickListener(PrimaryButtonClickWrapper(listener))
    }

    fun setSecondaryButtonMarginTop(@DimenRes resIdTop: Int) {
        val params = secondary_btn.layoutParams as LayoutParams
        params.apply {
            setMargins(0, resources.getDimensionPixelSize(resIdTop), 0, 0)
        }
        secondary_btn.layoutParams = params
    }

    fun setSecondaryButtonOnClickListener(listener: OnClickListener) {
        secondary_btn.setOnClickListener(SecondaryButtonClickWrapper(listener))
    }

    // An empty string is treated like null: the text is cleared and the button takes no space.
    fun setSecondaryButtonText(text: CharSequence?) {
        if (text != null && text.isNotEmpty()) {
            secondary_btn.text = text
            secondary_btn.visibility = View.VISIBLE
        } else {
            secondary_btn.text = ""
            secondary_btn.visibility = View.GONE
        }
    }

    fun setStepCompletionProgress(stateOfSteps: List<StepProgressBar.StepState>) {
        // The progress bar is looked up by id on each call instead of through the synthetic
        // accessor.
        findViewById<StepProgressBar>(R.id.progress_bar).setProgress(stateOfSteps)
    }

    // Takes a View visibility constant; with no argument the bar is shown.
    fun setStepProgressBarVisibility(visibility: Int = View.VISIBLE) {
        findViewById<StepProgressBar>(R.id.progress_bar).visibility = visibility
    }

    // Follows the margin rule of setPrimaryButtonMarginTop: only the top margin is kept non-zero.
    fun setSubTitle2MarginTop(@DimenRes resIdTop: Int) {
        val params = sub_title_2_tv.layoutParams as LayoutParams
        params.apply {
            setMargins(0, resources.getDimensionPixelSize(resIdTop), 0, 0)
        }

        sub_title_2_tv.layoutParams = params
    }

    fun setSubTitleMarginTop(@DimenRes resIdTop: Int) {
        val params = sub_title_tv.layoutParams as LayoutParams
        params.apply {
            setMargins(0, resources.getDimensionPixelSize(resIdTop), 0, 0)
        }

        sub_title_tv.layoutParams = params
    }

    fun setTitleMarginTop(@DimenRes resIdTop: Int) {
        val params = title_tv.layoutParams as LayoutParams
        params.apply {
            setMargins(0, resources.getDimensionPixelSize(resIdTop), 0, 0)
        }

        title_tv.layoutParams = params
    }
}
