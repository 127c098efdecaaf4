/*
 * A Material card that inflates its own layout and then changes it only through setters that look
 * up the child views by id on every call. The constructor reads the XML attributes and passes each
 * value it finds to the same public setters that code calls, so a card set up in XML and one set
 * up in code end up in the same state. startRefresh and stopRefresh switch between the subtitle
 * icon and a spinning progress circle. stopRefresh does not undo the subtitle color, text,
 * typeface or progress tint that startRefresh set, so callers must set those again. Int colors
 * given to these setters are theme attributes, which MaterialColors.getColor resolves.
 */
package com.pritario.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.AttrRes
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors

class CardSpec1 @JvmOverloads constructor(context: Context,
                                          attributeSet: AttributeSet? = null,
                                          defStyleAttr: Int = R.attr.materialCardViewStyle
) : MaterialCardView(context, attributeSet, defStyleAttr) {

    init {
        // The layout must be inflated before anything else here, because every setter below,
        // including those called from the attribute reads, finds its views with findViewById.
        inflate(context, R.layout.layout_naw_card_spec1, this)
        // This block only runs when there is no style attribute and defStyleAttr is 0, so with the
        // default materialCardViewStyle it is skipped unless a caller passes 0 explicitly.
        if ((attributeSet == null || attributeSet.styleAttribute == 0) && defStyleAttr == 0) {
            isFocusable = true
            isClickable = true
            findViewById<ProgressBar>(R.id.naw_card_progress_bar).progress = 100
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineAmbientShadowColor = MaterialColors.getColor(this, R.attr.colorSurface)
            }
        }
        // defStyleRes is 0, so values come from the XML attributes and from the theme style that
        // defStyleAttr points to.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CardSpec1, defStyleAttr, 0)
        typedArray.getDrawable(R.styleable.CardSpec1_cardIcon)?.let { setIcon(it) }
        typedArray.getText(R.styleable.CardSpec1_cardTitle)?.let { setTitle(it) }
        typedArray.getText(R.styleable.CardSpec1_cardSubtitle)?.let { setSubtitle(it) }
        // 0 is both the fallback and the "not set" marker, so an attribute that resolves to color
        // 0 is ignored.
        typedArray.getColor(R.styleable.CardSpec1_cardSubtitleColor, 0)?.takeIf { it != 0 }?.let { setSubtitleColor(it) }
        typedArray.getDrawable(R.styleable.CardSpec1_cardSubtitleIcon)?.let { setSubtitleIcon(it) }
        typedArray.getColor(R.styleable.CardSpec1_cardShadowColor, 0)?.takeIf { it != 0 }?.let { setShadowColor(it) }
        // Recycling is done only after all reads, since a TypedArray cannot be read once it has
        // been recycled.
        typedArray.recycle()
    }

    fun setIcon(cardIcon: Drawable) {
        findViewById<ImageView>(R.id.naw_card_icon).setImageDrawable(cardIcon)
    }

    /**
     * resId is a string resource and overrideColor is a theme attribute. Passing 0 keeps the
     * title's current text color.
     */
    fun setTitle(resId: Int, overrideColor: Int = 0) {
        findViewById<TextView>(R.id.naw_card_title).apply {
            text = resources.getString(resId)
            if(overrideColor != 0){
                setTextColor(MaterialColors.getColor(this, overrideColor))
            }
        }
    }

    /**
     * Unlike the Drawable overload, this sets the background and not the image source, so an
     * earlier image drawable stays drawn on top of it.
     */
    fun setIcon(resId: Int) {
        findViewById<ImageView>(R.id.naw_card_icon).setBackgroundResource(resId)
    }

    fun setSubtitle(resId: Int) {
        findViewById<TextView>(R.id.naw_card_subtitle).text = resources.getString(resId)
    }

    fun setSubtitle(subtitleText: CharSequence) {
        findViewById<TextView>(R.id.naw_card_subtitle).text = subtitleText
    }

    fun setTitle(titleText: CharSequence, overrideColor: Int = 0) {
        findViewById<TextView>(R.id.naw_card_title).apply {
            text = titleText
            if(overrideColor != 0){
                setTextColor(MaterialColors.getColor(this, overrideColor))
            }
        }
    }

    /**
     * Only GONE is turned into VISIBLE, so an icon a caller made INVISIBLE stays hidden.
     */
    fun setSubtitleIcon(subtitleIcon: Drawable) {
        findViewById<ImageView>(R.id.naw_card_subtitle_icon).apply {
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
            setImageDrawable(subtitleIcon)
        }
    }

    fun setSubtitleIcon(subtitleIconRes: Int) {
        findViewById<ImageView>(R.id.naw_card_subtitle_icon).apply {
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
            setBackgroundResource(subtitleIconRes)
        }
    }

    fun hideSubtitleIcon() {
        findViewById<ImageView>(R.id.naw_card_subtitle_icon).apply {
            visibility = View.GONE
        }
    }

    /**
     * The row is cleared on every call, so the list replaces earlier images and an empty list
     * leaves the row empty. Each image gets a square size and an end margin taken from dimension
     * resources.
     */
    fun setImageList(imgDrawableList: List<Drawable>) {
        val listView = findViewById<LinearLayout>(R.id.naw_card_image_list)
        listView.removeAllViews()
        val listIconSize = resources.getDimensionPixelOffset(R.dimen.naw_card_list_icon_size)
        val listIconMargin = resources.getDimensionPixelOffset(R.dimen.naw_card_list_icon_margin)
        imgDrawableList.forEach{
            val imageView = ImageView(context)
            imageView.layoutParams = LinearLayout.LayoutParams(listIconSize, listIconSize).also { layoutParams ->
                layoutParams.marginEnd = listIconMargin
            }
            imageView.setImageDrawable(it)
            listView.addView(imageView)
        }
    }

    /**
     * The value is read against the bar's max. The constructor's default path fills it with 100.
     */
    fun setProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.naw_card_progress_bar).apply {
            setProgress(progress)
        }
    }

    /**
     * progressColorRes is resolved as a theme attribute and applied as a single-color tint.
     */
    fun setProgressColor(progressColorRes: Int) {
        findViewById<ProgressBar>(R.id.naw_card_progress_bar).apply {
            progressTintList = ColorStateList.valueOf(MaterialColors.getColor(this, progressColorRes))
        }
    }

    /**
     * On versions below API 28 this does nothing. If the attribute cannot be resolved, the
     * fallback 0 gives a transparent ambient and spot shadow.
     */
    fun setShadowColor(@AttrRes attrRes: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MaterialColors.getColor(this, attrRes, 0).also {
                outlineAmbientShadowColor = it
                outlineSpotShadowColor = it
            }
        }
    }

    fun setSubtitleColor(colorAttributeResId: Int) {
        // The fallback 0 makes the text transparent when the attribute cannot be resolved.
        findViewById<TextView>(R.id.naw_card_subtitle).setTextColor(MaterialColors.getColor(this, colorAttributeResId, 0))
    }

    fun setSubtitleTypeFace(typeFace: Typeface) {
        findViewById<TextView>(R.id.naw_card_subtitle).apply {
            typeface = typeFace
        }
    }

    /**
     * subtitleText is a string resource id. The spinner takes the place of the subtitle icon, and
     * the bar is tinted with the inactive color.
     */
    fun startRefresh(subtitleText: Int) {
        findViewById<ImageView>(R.id.naw_card_subtitle_icon).apply {
            visibility = View.GONE
        }
        findViewById<ProgressBar>(R.id.naw_card_progress_circle).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.naw_card_subtitle).apply {
            setTextColor(MaterialColors.getColor(this, R.attr.colorTextLink))
            text = resources.getString(subtitleText)
            typeface = Typeface.DEFAULT
        }
        findViewById<ProgressBar>(R.id.naw_card_progress_bar).apply {
            progressTintList = ColorStateList.valueOf(MaterialColors.getColor(this, R.attr.colorInactive))
        }
    }

    /**
     * This only swaps visibility back, leaving the subtitle icon visible even if it had been
     * hidden before the refresh.
     */
    fun stopRefresh() {
        findViewById<ImageView>(R.id.naw_card_subtitle_icon).apply {
            visibility = View.VISIBLE
        }
        findViewById<ProgressBar>(R.id.naw_card_progress_circle).apply {
            visibility = View.GONE
        }
    }
}
