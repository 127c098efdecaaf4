/*
 * A configurable list card that picks a flat or elevated layout from XML and then applies the
 * title, subtitle, elevation, icon, icon description, shadow color and list orientation. The
 * caller supplies any RecyclerView adapter through setAdapter. Each setter looks up its target
 * view by id in the inflated tree, and setOrientation installs a new LinearLayoutManager each time
 * it runs. Icon clicks go through a private delegate that forwards to the caller's listener.
 */
package com.pritario.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors

/**
 * By default the Material card style attribute serves as the default style, so theme card styling
 * applies unless a caller passes another value.
 */
class CardListSpec2 @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = R.attr.materialCardViewStyle) : FrameLayout(context, attributeSet, defStyle) {

    //MEMBER VARIABLES
    private val recyclerView: RecyclerView

    init {
        val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.CardListSpec2, defStyle, 0)
        // elevatedList defaults to false, which means the flat layout is used when the attribute
        // is missing.
        val root = if (attrs.getBoolean(R.styleable.CardListSpec2_elevatedList, false))
            View.inflate(context, R.layout.card_list_spec2_elevated, this)
        else
            View.inflate(context, R.layout.card_list_spec2, this)

        recyclerView = root.findViewById(R.id.card_list)

        // This runs only when no style was given and defStyle is 0, which the default constructor
        // argument does not supply, so it needs an explicit 0.
        if ((attributeSet == null || attributeSet.styleAttribute == 0) && defStyle == 0) {
            isFocusable = true
            isClickable = true
        }

        // title and subtitle
        attrs.getText(R.styleable.CardListSpec2_title)?.let {
            this.setTitle(it)
        }

        attrs.getText(R.styleable.CardListSpec2_subTitle)?.let {
            this.setSubTitle(it)
        }

        // With a default of 0f, the elevation is always set, to 0 whenever the attribute is
        // missing.
        val locCardElevation = attrs.getDimension(
                R.styleable.CardListSpec2_cardElevation, 0f)
        setCardElevation(locCardElevation)

        val locIcon = attrs.getResourceId(
                R.styleable.CardListSpec2_icon, 0)

        // A zero id means no icon was given, so the icon view keeps the visibility set in the
        // layout.
        if (locIcon != 0) {
            setIcon(locIcon)
        }

        // When the attribute is missing, this falls back to the card_icon_content_description
        // string.
        val locIconContentDescription = attrs.getResourceId(
                R.styleable.CardListSpec2_iconContentDescription, R.string.card_icon_content_description)
        if (locIconContentDescription != 0) {
            setIconContentDescription(locIconContentDescription)
        }


        // The outline shadow color setters need API 28, so this step is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            setShadowColor(attrs.getResourceId(
                    R.styleable.CardListSpec2_shadowColor, R.attr.colorOnAlert))

        // The values of android:orientation line up with RecyclerView's constants, so "horizontal"
        // gives 0, which is HORIZONTAL, and a missing attribute gives VERTICAL, which is 1.
        val orientation = attrs.getInt(R.styleable.CardListSpec2_android_orientation,
                RecyclerView.VERTICAL)
        setOrientation(orientation)

        // This must come after every attribute read, because the TypedArray cannot be used once it
        // is recycled.
        attrs.recycle()
    }


    fun setIconContentDescription(res: Int) {
        val locIconContentDescription = resources.getString(res)
        val icon = findViewById<ImageView>(R.id.card_icon)
        icon?.contentDescription = locIconContentDescription
    }

    fun setIconContentDescription(label: String) {
        val icon = findViewById<ImageView>(R.id.card_icon)
        icon.contentDescription = label
    }

    /**
     * The adapter is passed in as it is, and any previous adapter is replaced.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        recyclerView.adapter = adapter
    }

    fun setCardElevation(value: Float) {
        val card = findViewById<MaterialCardView>(R.id.cardlistspec_card)
        card.elevation = value
    }

    /**
     * The icon is made visible here, so an icon hidden in the layout appears once an image is set.
     */
    fun setIcon(iconId: Int) {
        val icon = findViewById<ImageView>(R.id.card_icon)
        icon.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.card_icon).setImageResource(iconId)
    }

    /**
     * The caller's listener is wrapped in ClickListenerDelegate and not set on the view directly.
     */
    fun setIconClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.card_icon).setOnClickListener(ClickListenerDelegate(listener))
    }

    fun setOrientation(orientation: Int) {
        val recyclerView = findViewById<RecyclerView>(R.id.card_list)
        // The manager is never reverse-laid-out, and each call throws away any earlier layout
        // manager.
        recyclerView.layoutManager = LinearLayoutManager(context, orientation, false)
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun setShadowColor(locShadowColor: Int) {
        val locCard = findViewById<MaterialCardView>(R.id.cardlistspec_card)
        // If the theme attribute cannot be resolved, the color falls back to 0, which is
        // transparent.
        val shadowColor: Int = MaterialColors.getColor(locCard, locShadowColor, 0)
        findViewById<MaterialCardView>(R.id.cardlistspec_card)
                .outlineAmbientShadowColor = shadowColor
        findViewById<MaterialCardView>(R.id.cardlistspec_card)
                .outlineSpotShadowColor = shadowColor
    }

    /**
     * The subtitle view is made visible before its text is set, whereas setTitle leaves visibility
     * alone.
     */
    fun setSubTitle(text: CharSequence) {
        findViewById<TextView>(R.id.card_subtitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.card_subtitle).text = text
    }

    fun setTitle(text: CharSequence) {
        findViewById<TextView>(R.id.card_title).text = text
    }

    /**
     * Each click is forwarded unchanged, including the clicked view, to the wrapped listener.
     */
    private class ClickListenerDelegate(private val listener: View.OnClickListener) : View.OnClickListener {

        override fun onClick(view: View?) {
            listener.onClick(view)
        }
    }
}
