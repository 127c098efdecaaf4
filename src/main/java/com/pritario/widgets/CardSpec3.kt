/*
 * Builds a card widget by inflating a fixed layout into itself, then reads its XML attributes and
 * applies them through the same public setters that callers use later. Those setters cover the
 * title, the description, the primary and secondary button labels and the triangle indicator. Each
 * setter finds its child view by id on every call, so no view references are kept. The layout
 * therefore has to be inflated before any setter runs, which the init block does first. Giving
 * secondary text also reveals the secondary button and resizes the primary one. On API 28 and
 * above the card's shadow colours come from theme colour attributes.
 */
package com.pritario.widgets

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors

class CardSpec3 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {


    /**
     * Inflation comes first because every setter called below finds its target inside the inflated
     * hierarchy; the typed array is recycled only after the last attribute has been read.
     */
    init {
        View.inflate(context, R.layout.layout_naw_card_spec3, this)
        val attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CardSpec3, defStyle, 0)

        attributeArray.getText(R.styleable.CardSpec3_title)?.let {
            setTitle(it)
        }

        attributeArray.getText(R.styleable.CardSpec3_desc)?.let {
            setDesc(it)
        }

        attributeArray.getText(R.styleable.CardSpec3_buttonText)?.let {
            setButtonText(it)
        }
        attributeArray.getText(R.styleable.CardSpec3_secondryButtonText)?.let {
            setSecondryButtonText(it)
        }

        // When the attribute is absent the default -1 falls through to the else branch, so the
        // triangle starts out gone.
        setTriangleVisibility(attributeArray.getInt(R.styleable.CardSpec3_triangleVisibility, -1))

        // outlineAmbientShadowColor only exists from API 28, so older devices keep the card's
        // default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            findViewById<MaterialCardView>(R.id.cardspec3_card).outlineAmbientShadowColor = MaterialColors.getColor(this, R.attr.colorSurface)
        }
        attributeArray.recycle()
    }

    fun setTitle(title: CharSequence) {
        findViewById<TextView>(R.id.title).text = title
    }

    fun setTitle(@StringRes titleRes: Int) {
        findViewById<TextView>(R.id.title).text = resources.getString(titleRes)
    }

    fun setDesc(desc: CharSequence) {
        findViewById<TextView>(R.id.description).text = desc
    }

    fun setDesc(@StringRes descRes: Int) {
        findViewById<TextView>(R.id.description).text = resources.getString(descRes)
    }

    fun setButtonText(btnText: CharSequence) {
        findViewById<Button>(R.id.card_btn).text = btnText
    }

    fun setButtonText(@StringRes btnTextRes: Int) {
        findViewById<Button>(R.id.card_btn).text = resources.getString(btnTextRes)
    }

    /**
     * Setting secondary text is the only place the secondary button becomes visible, and it also
     * switches the primary button's width and height to wrap content.
     */
    fun setSecondryButtonText(btnText: CharSequence) {
        findViewById<Button>(R.id.card_secondry_btn).text = btnText
        findViewById<Button>(R.id.card_secondry_btn).visibility = View.VISIBLE
        findViewById<Button>(R.id.card_btn).layoutParams.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Delegates to the CharSequence overload so the visibility and sizing changes happen here too.
     */
    fun setSecondryButtonText(@StringRes btnTextRes: Int) {
        setSecondryButtonText(context.getString(btnTextRes))
    }

    fun setButtonListener(listener : OnClickListener){
        findViewById<Button>(R.id.card_btn).setOnClickListener(listener)
    }

    fun setSecondryButtonListener(listener : OnClickListener){
        findViewById<Button>(R.id.card_secondry_btn).setOnClickListener(listener)
    }

    /**
     * An attribute that cannot be resolved in the theme falls back to transparent; below API 28
     * the call has no effect.
     */
    fun setShadowColor(@AttrRes attrId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val color = MaterialColors.getColor(this, attrId, Color.TRANSPARENT)
            findViewById<MaterialCardView>(R.id.cardspec3_card).outlineAmbientShadowColor = color
            findViewById<MaterialCardView>(R.id.cardspec3_card).outlineSpotShadowColor = color
        }
    }

    /**
     * Shows the triangle for VISIBLE (0), makes it invisible for INVISIBLE (4) and gone for any other value.
     */
    fun setTriangleVisibility(visibility: Int) {
        findViewById<View>(R.id.triangle_shape).visibility = when (visibility) {
            0 -> {
                View.VISIBLE
            }
            4 -> {
                View.INVISIBLE
            }
            else -> {
                View.GONE
            }
        }
    }
}
