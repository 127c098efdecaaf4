/*
 * Builds a card with a coloured top section, a title, a subtitle and a background image by
 * inflating a fixed layout and then applying XML attributes through its public setters. Each
 * setter finds its child view by id on every call, so inflation must happen before any of them
 * run. Image padding and top-section height fall back to dimension resources when the attributes
 * are unset, and both are skipped when they resolve to zero. The top colour is either resolved
 * from a theme attribute or parsed from a hex string.
 */
package com.pritario.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.color.MaterialColors
import android.view.View

class CardSpec4 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.layout_card_spec4, this)
        val attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CardSpec4, defStyle, 0)
        attributeArray.getText(R.styleable.CardSpec4_title)?.let {
            setTitleText(it)
        }

        attributeArray.getText(R.styleable.CardSpec4_subTitle)?.let {
            setSubtitleText(it)
        }

        // The drawable and the resource id come from the same attribute, so when it names a
        // resource both blocks run, and the id-based call sets the image a second time.
        attributeArray.getDrawable(R.styleable.CardSpec4_backgroundImage)?.let {
            setBackgroundImage(it)
        }

        attributeArray.getResourceId(R.styleable.CardSpec4_backgroundImage, 0).let {imgId ->
            if(imgId != 0){
                setBackgroundImage(imgId)
            }

        }

        // getLayoutDimension yields pixels, or the dimension resource when the attribute is unset;
        // a result of 0 leaves the padding from the layout untouched.
        attributeArray.getLayoutDimension(R.styleable.CardSpec4_imagePadding,resources.getDimensionPixelSize((R.dimen.card_spec4_image_padding))).let {padding ->
            if(padding != 0){
                setBackgroundImagePadding(padding)
            }

        }

        // As with padding, an unset attribute uses the dimension resource, and a height of 0 is
        // not applied.
        attributeArray.getLayoutDimension(R.styleable.CardSpec4_height,resources.getDimensionPixelSize(R.dimen.card_spec4_height)).let {cardHeight ->
            if(cardHeight != 0){
                 setHeight(cardHeight)
            }

        }

        // The id read here is handed to setColor(Int), which treats it as a theme attribute; with
        // no value set, colorSuccess is used.
        attributeArray.getResourceId(R.styleable.CardSpec4_bgcolor, R.attr.colorSuccess).let{
            setColor(it)
        }
        attributeArray.recycle()
    }

    fun setTitleText(title: CharSequence) {
        findViewById<TextView>(R.id.card_spec4_main_title).text = title
    }

    fun setTitleText(@StringRes title: Int) {
        findViewById<TextView>(R.id.card_spec4_main_title).text = resources.getString(title)
    }

    fun setSubtitleText(subTitle: CharSequence) {
        findViewById<TextView>(R.id.card_spec4_main_subtitle).text = subTitle
    }

    fun setSubtitleText(@StringRes subTitle: Int) {
        findViewById<TextView>(R.id.card_spec4_main_subtitle).text = resources.getString(subTitle)
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException otherwise; for example "#FF0000" gives opaque red.
     */
    fun setColor(hexCode: CharSequence) {
        // The parsed value is a color, not a theme attribute, so it is applied directly
        findViewById<FrameLayout>(R.id.card_spec4_top_section).setBackgroundColor(Color.parseColor(hexCode.toString()))
    }

    /**
     * This MaterialColors.getColor overload takes no fallback and throws if the attribute is
     * missing from the top section's theme.
     */
    fun setColor(@AttrRes attrId: Int) {

        val color = MaterialColors.getColor(findViewById<FrameLayout>(R.id.card_spec4_top_section), attrId)
        findViewById<FrameLayout>(R.id.card_spec4_top_section).setBackgroundColor(color)
    }

    /**
     * Writing the params back through the layoutParams setter makes the view request a new layout;
     * the height is in pixels.
     */
    fun setHeight(cardHeight: Int) {
        val params = findViewById<FrameLayout>(R.id.card_spec4_top_section).layoutParams
        params.height = cardHeight
        findViewById<FrameLayout>(R.id.card_spec4_top_section).layoutParams = params
    }

    fun setBackgroundImage(@DrawableRes id: Int) {
        findViewById<ImageView>(R.id.card_spec4_background_image).setImageResource(id)
    }

    fun setBackgroundImage(drawable: Drawable) {
        findViewById<ImageView>(R.id.card_spec4_background_image).setImageDrawable(drawable)
    }

    /**
     * Only the left inset is set; for example, 16 gives 16 px on the left and zero on the other
     * sides.
     */
    fun setBackgroundImagePadding(padding: Int){
        findViewById<ImageView>(R.id.card_spec4_background_image).setPadding(padding,0,0,0)
    }
}
