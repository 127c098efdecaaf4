/*
 * A Material card with an icon, an optional badge, a title, a subtitle shown as either an icon or
 * text, and an action button. setType picks which of the subtitle icon, subtitle text and action
 * button is visible, and dims the content for the disabled state, all through setLayoutState. The
 * constructor passes the XML attributes to the public setters and applies the type last, so the
 * type's visibility rules win over anything earlier. Click listeners are wrapped in private
 * forwarders that only delegate. The attribute set has no default, so the shortest generated
 * constructor still needs it.
 */
package com.pritario.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors

class CardSpec2 @JvmOverloads constructor(context: Context,
                                          attributeSet: AttributeSet?,
                                          defStyleAttr: Int = R.attr.materialCardViewStyle
) : MaterialCardView(context, attributeSet, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_naw_card_spec2, this)
        // This block runs only when an attribute set is present with no style attribute and
        // defStyleAttr is 0.
        if (attributeSet != null && attributeSet.styleAttribute == 0 && defStyleAttr == 0) {
            isFocusable = true
            isClickable = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineAmbientShadowColor = MaterialColors.getColor(this, R.attr.colorAction)
            }
        }
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CardSpec2, defStyleAttr, 0)
        typedArray.getDrawable(R.styleable.CardSpec2_card2Icon)?.let { setIcon(it) }
        typedArray.getDrawable(R.styleable.CardSpec2_card2BadgeIcon)?.let { setBadgeIcon(it) }
        typedArray.getText(R.styleable.CardSpec2_card2Title)?.let { setTitle(it) }
        typedArray.getDrawable(R.styleable.CardSpec2_card2SubtitleIcon)?.let { setSubtitleIcon(it) }
        typedArray.getText(R.styleable.CardSpec2_card2SubtitleText)?.let { setSubtitleText(it) }
        typedArray.getText(R.styleable.CardSpec2_card2ActionTitle)?.let { setActionTitle(it)}
        // -1 marks a missing type attribute, and in that case the visibility stays as the layout
        // defines it.
        val cardTypeIndex = typedArray.getInt(R.styleable.CardSpec2_card2Type, -1)
        if(cardTypeIndex != -1){
            setType(CardType.values()[cardTypeIndex - 1]) //the xml values are 1-based
        }
        typedArray.recycle()
    }

    fun setIcon(cardIcon: Drawable) {
        findViewById<ImageView>(R.id.naw_card_icon).setImageDrawable(cardIcon)
    }

    fun setSubtitleIcon(subtitleIcon: Drawable) {
        findViewById<ImageView>(R.id.naw_card_subtitle_icon).setImageDrawable(subtitleIcon)
    }

    /**
     * The badge is always made visible, whatever its earlier state.
     */
    fun setBadgeIcon(badgeIcon: Drawable) {
        findViewById<ImageView>(R.id.naw_card_badge_icon).apply {
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.naw_card_badge_icon).apply {
            setImageDrawable(badgeIcon)
        }
    }

    /**
     * 0 means no badge and hides the view; any other value is loaded as a drawable resource.
     */
    fun setBadgeIcon(badgeIconRes: Int) {
        if(badgeIconRes != 0) {
            findViewById<ImageView>(R.id.naw_card_badge_icon).apply {
                visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.naw_card_badge_icon).apply {
                setImageResource(badgeIconRes)
            }
        } else {
            findViewById<ImageView>(R.id.naw_card_badge_icon).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Empty text is ignored, so the previous subtitle stays and this method cannot clear it.
     */
    fun setSubtitleText(subtitleText: CharSequence) {
        if(subtitleText.isNotEmpty()) {
            findViewById<TextView>(R.id.naw_card_subtitle_text).apply {
                text = subtitleText
            }
        }
    }

    /**
     * As with the subtitle, empty text leaves the current button label unchanged.
     */
    fun setActionTitle(actionTitle: CharSequence) {
        if(actionTitle.isNotEmpty()) {
            findViewById<Button>(R.id.naw_card_action_btn).apply {
                text = actionTitle
            }
        }
    }

    // Set onClick listener for act as Action button
    fun setActionClickListener(listener: OnClickListener) {
        // This replaces any listener already on the button.
        findViewById<Button>(R.id.naw_card_action_btn)
            .setOnClickListener(ActionClickForwarder(listener))
    }

    // Set listener on whole card
    fun setCardClickListener(listener: OnClickListener) {
        // The listener goes on the inner layout, not the card itself, so the view it receives is
        // that layout.
        findViewById<LinearLayout>(R.id.naw_card_layout)
            .setOnClickListener(CardClickForwarder(listener))
    }

    fun setTitle(title: CharSequence) {
        findViewById<TextView>(R.id.naw_card_title).apply {
            text = title
            // Selected state is what lets a TextView scroll as a marquee when its ellipsize mode
            // is set to do so.
            isSelected = true
        }
    }

    /**
     * For example, DISABLED hides the subtitle icon, subtitle text and button and sets alpha to
     * 0.4. Any other value leaves the views unchanged. The badge is never touched here.
     */
    fun setType(type: CardType) {
        when(type){
            CardType.SUBTITLE_ICON -> setLayoutState(View.VISIBLE, View.GONE, 1.0f, View.GONE)
            CardType.SUBTITLE_TEXT -> setLayoutState(View.GONE, View.VISIBLE, 1.0f, View.GONE)
            CardType.ACTION -> setLayoutState(View.GONE, View.GONE, 1.0f, View.VISIBLE)
            CardType.DISABLED -> setLayoutState(View.GONE, View.GONE, .4f, View.GONE)
            else -> {}
        }
    }

    /**
     * Alpha is set on the inner layout, so the card's own background and shadow stay fully opaque.
     */
    fun setLayoutState(iconVisibility: Int, textVisibility: Int, alpha: Float, actionBtnVisibility: Int){
        findViewById<ImageView>(R.id.naw_card_subtitle_icon).apply {
            visibility = iconVisibility
        }
        findViewById<TextView>(R.id.naw_card_subtitle_text).apply {
            visibility = textVisibility
        }
        findViewById<Button>(R.id.naw_card_action_btn).apply {
            visibility = actionBtnVisibility
        }
        findViewById<LinearLayout>(R.id.naw_card_layout).apply {
            this.alpha = alpha
        }
    }

    // Private click forwarders
    private class ActionClickForwarder(private val internalListener: OnClickListener)
        : OnClickListener {
        /**
         * The clicked view is passed to the wrapped listener unchanged.
         */
        override fun onClick(view: View?) {
            internalListener.onClick(view)
        }
    }
    private class CardClickForwarder(private val internalListener: OnClickListener)
        : OnClickListener {
        override fun onClick(view: View?) {
            internalListener.onClick(view)
        }
    }
}
