package com.pritario.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Compound page view that inflates layout_page_spec3 into itself and applies the PageSpec3
 * attributes once, at construction.
 */
class PageSpec3 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // Must run before the attributes are read, because every setter below looks up child views
        // that exist only after inflation.
        inflate(context, R.layout.layout_page_spec3, this)

        // defStyle is passed as the default style attribute, and no default style resource is
        // given.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.PageSpec3, defStyle, 0
        )
        // Optional attributes are applied only when present, so the layout's own content stays
        // otherwise.
        a.getDrawable(R.styleable.PageSpec3_icon)?.let { setIcon(it) }
        a.getText(R.styleable.PageSpec3_title)?.let { setTitle(it) }
        a.getText(R.styleable.PageSpec3_subTitle)?.let { setSubTitle(it) }
        a.getText(R.styleable.PageSpec3_subTitle2)?.let { setSubTitle2Text(it) }
        a.getText(R.styleable.PageSpec3_primaryButtonText)?.let { setPrimaryButtonText(it) }
        // Called even when the attribute is absent, so the secondary button starts hidden unless
        // non-empty text is given.
        setSecondaryButtonText(a.getText(R.styleable.PageSpec3_secondaryButtonText))
        a.getText(R.styleable.PageSpec3_actionBarTitleText)?.let { setActionBarTitleText(it) }

        // The action bar title and close button are shown unless the attribute says false.
        setActionBarVisibility(a.getBoolean(R.styleable.PageSpec3_showActionBar, true))

        // Margins are always applied; when an attribute is absent its default dimen resource is
        // used instead of the layout's margin.
        setTitleMarginTop(
            a.getResourceId(
                R.styleable.PageSpec3_titleMarginTop, R.dimen.naw_page_spec3_title_margin_top
            )
        )
        setSubTitleMarginTop(
            a.getResourceId(
                R.styleable.PageSpec3_subTitleMarginTop, R.dimen.naw_page_spec3_sub_title_margin_top
            )
        )
        setSubTitle2MarginTop(
            a.getResourceId(
                R.styleable.PageSpec3_subTitle2MarginTop, R.dimen.naw_page_spec3_sub_title2_margin_top
            )
        )
        setPrimaryButtonMarginTop(
            a.getResourceId(
                R.styleable.PageSpec3_primaryButtonMarginTop,
                R.dimen.naw_page_spec3_button_margin_top
            )
        )
        setSecondaryButtonMarginTop(
            a.getResourceId(
                R.styleable.PageSpec3_secondaryButtonMarginTop,
                R.dimen.naw_page_spec3_secondary_button_margin_top
            )
        )

        // Every attribute read must come before this; the TypedArray must not be touched after
        // recycling.
        a.recycle()
    }

    /**
     * Set subtitle's left icon.
     *
     * @param icon New subtitle's icon.
     */
    fun setSubTitleLeftDrawable(icon: Drawable) = findViewById<TextView>(R.id.sub_title_tv)
        .setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)

    /**
     * Set subtitle's left icon.
     *
     * @param icon New subtitle's icon.
     */
    fun setSubTitle2LeftDrawable(icon: Drawable) = findViewById<TextView>(R.id.sub_title_2_tv)
        .setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)

    /**
     * Set subtitle'3 left icon.
     *
     * @param icon New subtitle's icon.
     */
    fun setSubTitle3LeftDrawable(icon: Drawable) = findViewById<TextView>(R.id.sub_title_3_tv)
        .setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)

    /**
     * Set subtitle's text
     *
     * @param text Text
     */
    fun setSubTitle(text: CharSequence) {
        findViewById<TextView>(R.id.sub_title_tv).text = text
    }

    /**
     * Set subtitle's text
     *
     * @param resId String resource id
     */
    fun setSubTitle(resId: Int) {
        findViewById<TextView>(R.id.sub_title_tv).text = resources.getString(resId)
    }

    /**
     * Set title's text
     *
     * @param text Text
     */
    fun setTitle(text: CharSequence) {
        findViewById<TextView>(R.id.title_tv).text = text
    }

    /**
     * Set title's text
     *
     * @param resId String resource id
     */
    fun setTitle(resId: Int) {
        findViewById<TextView>(R.id.title_tv).text = resources.getString(resId)
    }

    /**
     * Set subtitle'2 text
     *
     * @param text Text
     */
    fun setSubTitle2Text(text: CharSequence) {
        // Setting this text always makes the view visible, and nothing here hides it again.
        findViewById<TextView>(R.id.sub_title_2_tv).run {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    /**
     * Set subtitle'2 text
     *
     * @param resId String resource id
     */
    fun setSubTitle2Text(resId: Int) {
        findViewById<TextView>(R.id.sub_title_2_tv).run {
            visibility = View.VISIBLE
            text = resources.getString(resId)
        }
    }

    /**
     * Set subtitle'3 text
     *
     * @param text Text
     */
    fun setSubTitle3Text(text: CharSequence) {
        // Setting this text always makes the view visible, and nothing here hides it again.
        findViewById<TextView>(R.id.sub_title_3_tv).run {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    /**
     * Set subtitle'3 text
     *
     * @param resId String resource id
     */
    fun setSubTitle3Text(resId: Int) {
        findViewById<TextView>(R.id.sub_title_3_tv).run {
            visibility = View.VISIBLE
            text = resources.getString(resId)
        }
    }

    /**
     * Set action bar's text
     *
     * @param text Text
     */
    fun setActionBarTitleText(text: CharSequence) {
        findViewById<TextView>(R.id.action_bar_title_tv).text = text
    }

    /**
     * Set action bar's text
     *
     * @param resId String resource id
     */
    fun setActionBarTitleText(resId: Int) {
        findViewById<TextView>(R.id.action_bar_title_tv).text = resources.getString(resId)
    }

    /**
     * Set primary button's text
     *
     * @param text Text
     */
    fun setPrimaryButtonText(text: CharSequence) {
        findViewById<Button>(R.id.primary_btn).text = text
    }

    /**
     * Set primary button's text
     *
     * @param resId String resource id
     */
    fun setPrimaryButtonText(resId: Int) {
        findViewById<Button>(R.id.primary_btn).text = resources.getString(resId)
    }

    /**
     * Set secondary button's text. If null or empty text was passed, button will be GONE.
     *
     * @param text Text
     */
    fun setSecondaryButtonText(text: CharSequence?) {
        // GONE rather than INVISIBLE, so a missing secondary button takes no space in the
        // constraint layout.
        if (text.isNullOrEmpty()) {
            findViewById<Button>(R.id.secondary_btn).apply {
                // Text is cleared so that a stale label does not come back if only visibility is
                // changed later.
                this.text = ""
                visibility = View.GONE
            }
        } else {
            findViewById<Button>(R.id.secondary_btn).apply {
                this.text = text
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Set action bar's visibility
     *
     * @param status True if visible
     */
    fun setActionBarVisibility(status: Boolean) {

        // The title and close button always change visibility together.
        if (status) {
            //show
            findViewById<TextView>(R.id.action_bar_title_tv).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.modal_close_btn).visibility = View.VISIBLE
        } else {
            //hide
            findViewById<TextView>(R.id.action_bar_title_tv).visibility = View.GONE
            findViewById<ImageButton>(R.id.modal_close_btn).visibility = View.GONE
        }
    }

    /**
     * Set page's icon
     *
     * @param icon Icon
     */
    fun setIcon(icon: Drawable) {
        findViewById<ImageView>(R.id.circle_iv).setImageDrawable(icon)
    }

    /**
     * Set primary button's margin top
     *
     * @param resIdTop Resource dimension value for top margin
     */
    fun setPrimaryButtonMarginTop(@DimenRes resIdTop: Int) {

        // The cast assumes the button is a direct child of this ConstraintLayout; otherwise it
        // throws ClassCastException.
        val primaryButtonLayoutParams: ConstraintLayout.LayoutParams = findViewById<Button>(R.id.primary_btn)
            .layoutParams as ConstraintLayout.LayoutParams

        // Left, right and bottom margins are reset to 0. The dimen becomes rounded pixels, e.g.
        // 16dp at density 2.625 gives 42 px.
        primaryButtonLayoutParams.setMargins(
            0, resources.getDimensionPixelSize(
                resIdTop
            ), 0, 0
        )

        // Reassigning the params makes the view lay out again with the new margin.
        findViewById<Button>(R.id.primary_btn).layoutParams = primaryButtonLayoutParams
    }

    /**
     * Set secondary button's margin top
     *
     * @param resIdTop Resource dimension value for top margin
     */
    fun setSecondaryButtonMarginTop(@DimenRes resIdTop: Int) {

        val secondaryButtonLayoutParams: ConstraintLayout.LayoutParams = findViewById<Button>(R.id.secondary_btn)
            .layoutParams as ConstraintLayout.LayoutParams

        secondaryButtonLayoutParams.setMargins(
            0, resources.getDimensionPixelSize(
                resIdTop
            ), 0, 0
        )

        findViewById<Button>(R.id.secondary_btn).layoutParams = secondaryButtonLayoutParams
    }

    /**
     * Set subtitle's margin top
     *
     * @param resIdTop Resource dimension value for top margin
     */
    fun setSubTitleMarginTop(@DimenRes resIdTop: Int) {

        // The cast assumes a direct child of this ConstraintLayout, and setMargins also zeroes the
        // other three margins.
        val subTitleLayoutParams: ConstraintLayout.LayoutParams = findViewById<TextView>(R.id.sub_title_tv)
            .layoutParams as ConstraintLayout.LayoutParams

        subTitleLayoutParams.setMargins(
            0, resources.getDimensionPixelSize(
                resIdTop
            ), 0, 0
        )

        findViewById<TextView>(R.id.sub_title_tv).layoutParams = subTitleLayoutParams
    }

    /**
     * Set subtitle's margin top
     *
     * @param resIdTop Resource dimension value for top margin
     */
    fun setSubTitle2MarginTop(@DimenRes resIdTop: Int) {

        // The cast assumes a direct child of this ConstraintLayout, and setMargins also zeroes the
        // other three margins.
        val mSubtitleLayoutParams: ConstraintLayout.LayoutParams = findViewById<TextView>(R.id.sub_title_2_tv)
            .layoutParams as ConstraintLayout.LayoutParams

        mSubtitleLayoutParams.setMargins(
            0, resources.getDimensionPixelSize(
                resIdTop
            ), 0, 0
        )

        findViewById<TextView>(R.id.sub_title_2_tv).layoutParams = mSubtitleLayoutParams
    }

    /**
     * Set subtitle's margin top
     *
     * @param resIdTop Resource dimension value for top margin
     */
    fun setSubTitle3MarginTop(@DimenRes resIdTop: Int) {

        // Not called from init, so subtitle 3 keeps the layout's margin until this is used.
        val mSubtitleLayoutParams: ConstraintLayout.LayoutParams = findViewById<TextView>(R.id.sub_title_3_tv)
            .layoutParams as ConstraintLayout.LayoutParams

        mSubtitleLayoutParams.setMargins(
            0, resources.getDimensionPixelSize(
                resIdTop
            ), 0, 0
        )

        findViewById<TextView>(R.id.sub_title_3_tv).layoutParams = mSubtitleLayoutParams
    }

    /**
     * Set title's margin top
     *
     * @param resIdTop Resource dimension value for top margin
     */
    fun setTitleMarginTop(@DimenRes resIdTop: Int) {

        // The cast assumes a direct child of this ConstraintLayout, and setMargins also zeroes the
        // other three margins.
        val titleLayoutParams: ConstraintLayout.LayoutParams = findViewById<TextView>(R.id.title_tv)
            .layoutParams as ConstraintLayout.LayoutParams

        titleLayoutParams.setMargins(
            0, resources.getDimensionPixelSize(
                resIdTop
            ), 0, 0
        )

        findViewById<TextView>(R.id.title_tv).layoutParams = titleLayoutParams
    }

    /**
     * Set modal close button's onClickListener
     *
     * @param listener Listener
     */
    fun setModalCloseButtonOnClickListener(listener: OnClickListener) {
        // Each call replaces the previous listener on the close button.
        findViewById<ImageButton>(R.id.modal_close_btn).setOnClickListener(ModalCloseClickListener(listener))
    }

    /**
     * Set primary button's onClickListener
     *
     * @param listener Listener
     */
    fun setPrimaryButtonOnClickListener(listener: OnClickListener) {
        // Each call replaces the previous listener on the primary button.
        findViewById<Button>(R.id.primary_btn).setOnClickListener(PrimaryButtonClickListener(listener))
    }

    /**
     * Set secondary button's onClickListener
     *
     * @param listener Listener
     */
    fun setSecondaryButtonOnClickListener(listener: OnClickListener) {
        // Each call replaces the previous listener on the secondary button.
        findViewById<Button>(R.id.secondary_btn).setOnClickListener(SecondaryButtonClickListener(listener))
    }
}
