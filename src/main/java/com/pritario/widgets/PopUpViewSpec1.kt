/*
 * Builds a card pop-up from a fixed inflated layout and exposes setters that fill its title,
 * description, icons, check box and buttons, most of which also make their target view visible.
 * Construction inflates the layout first, then reads the PopUpViewSpec1 styled attributes and
 * passes each one present to those same setters, so XML and code share one path. Buttons sit in
 * two containers, horizontal_buttons and vertical_buttons, and the visibility of those containers
 * is the shared state that setButtonTitle and setButtonVisibility consult through
 * ensureNoConflictingButtons, which throws when the opposite container is already visible. Every
 * access looks the child up again with findViewById and casts it to the expected widget type.
 */
package com.pritario.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView

/**
 * The purpose of this class is to utilize [MaterialCardView] to standardize "card"-like
 * pop-up views in the app. Users can make use of convenience functions in this file to
 * quickly assign the icons, title, description, a check box and two/three different
 * types of buttons.
 */
class PopUpViewSpec1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialCardViewStyle
) :
    MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Shows the icon view before assigning the drawable, so it appears whatever visibility the
     * layout gave it.
     */
    fun setAppIcon(icon: Drawable) {
        findViewById<View>(R.id.card_icon).visibility = VISIBLE
        (findViewById<View>(R.id.card_icon) as ImageView).setImageDrawable(icon)
    }

    /**
     * Same pattern as setAppIcon, applied to the badge ImageView.
     */
    fun setBadgeIcon(badge: Drawable) {
        findViewById<View>(R.id.card_badge_icon).visibility = VISIBLE
        (findViewById<View>(R.id.card_badge_icon) as ImageView).setImageDrawable(badge)
    }

    /**
     * Runs the container check first, so if the opposite orientation's container is already
     * VISIBLE the IllegalArgumentException fires before any text changes. Otherwise the matching
     * container and then the single button are shown and labelled. Example: after
     * setButtonTitle(H_BUTTON1, ...), horizontal_buttons is VISIBLE, so a later
     * setButtonTitle(V_BUTTON2, ...) throws.
     */
    fun setButtonTitle(type: ButtonType, title: CharSequence) {
        setVisibilityIfRequestValid(type)
        when (type) {
            ButtonType.H_BUTTON1 -> {
                (findViewById<View>(R.id.horizontal_button_1) as Button).text = title
                findViewById<View>(R.id.horizontal_button_1).visibility = VISIBLE
            }
            ButtonType.H_BUTTON2 -> {
                (findViewById<View>(R.id.horizontal_button_2) as Button).text = title
                findViewById<View>(R.id.horizontal_button_2).visibility = VISIBLE
            }
            ButtonType.V_BUTTON1 -> {
                (findViewById<View>(R.id.vertical_button_1) as Button).text = title
                findViewById<View>(R.id.vertical_button_1).visibility = VISIBLE
            }
            ButtonType.V_BUTTON2 -> {
                (findViewById<View>(R.id.vertical_button_2) as Button).text = title
                findViewById<View>(R.id.vertical_button_2).visibility = VISIBLE
            }
            ButtonType.V_BUTTON3 -> {
                (findViewById<View>(R.id.vertical_button_3) as Button).text = title
                findViewById<View>(R.id.vertical_button_3).visibility = VISIBLE
            }
        }
    }

    /**
     * Makes the description visible even for empty text; no method in this class hides it again.
     */
    fun setDescription(text: CharSequence) {
        (findViewById<View>(R.id.card_app_description) as TextView).text = text
        findViewById<View>(R.id.card_app_description).visibility = VISIBLE
    }

    /**
     * Accepts null, which clears the text but still leaves the title VISIBLE.
     */
    fun setTitle(text: CharSequence?) {
        (findViewById<View>(R.id.card_app_title) as TextView).text = text
        findViewById<View>(R.id.card_app_title).visibility = VISIBLE
    }

    /**
     * Resolves the drawable through AppCompatResources against this view's context and theme
     * before showing it.
     */
    fun setAppIcon(iconResId: Int) {
        findViewById<View>(R.id.card_icon).visibility = VISIBLE
        (findViewById<View>(R.id.card_icon) as ImageView)
            .setImageDrawable(AppCompatResources.getDrawable(context, iconResId))
    }

    fun setBadgeIcon(badgeResId: Int) {
        findViewById<View>(R.id.card_badge_icon).visibility = VISIBLE
        (findViewById<View>(R.id.card_badge_icon) as ImageView)
            .setImageDrawable(AppCompatResources.getDrawable(context, badgeResId))
    }

    /**
     * resources.getText keeps any styling spans in the string resource; an id with no resource
     * throws Resources.NotFoundException.
     */
    fun setDescription(resId: Int) {
        (findViewById<View>(R.id.card_app_description) as TextView).text = resources.getText(resId)
        findViewById<View>(R.id.card_app_description).visibility = VISIBLE
    }

    fun setTitle(resId: Int) {
        (findViewById<View>(R.id.card_app_title) as TextView).text = resources.getText(resId)
        findViewById<View>(R.id.card_app_title).visibility = VISIBLE
    }

    /**
     * Performs the same container check and container reveal as the CharSequence overload. This
     * overload only sets the label and does not change the individual button's visibility, so a
     * button that the layout or setButtonVisibility hid stays hidden.
     */
    fun setButtonTitle(type: ButtonType, resId: Int) {
        setVisibilityIfRequestValid(type)
        when (type) {
            ButtonType.H_BUTTON1 -> (findViewById<View>(R.id.horizontal_button_1) as Button)
                .text = resources.getText(resId)
            ButtonType.H_BUTTON2 -> (findViewById<View>(R.id.horizontal_button_2) as Button)
                .text = resources.getText(resId)
            ButtonType.V_BUTTON1 -> (findViewById<View>(R.id.vertical_button_1) as Button)
                .text = resources.getText(resId)
            ButtonType.V_BUTTON2 -> (findViewById<View>(R.id.vertical_button_2) as Button)
                .text = resources.getText(resId)
            ButtonType.V_BUTTON3 -> (findViewById<View>(R.id.vertical_button_3) as Button)
                .text = resources.getText(resId)
        }
    }

    /**
     * Each pop-up card can only have one type of Buttons - H_BUTTON or V_BUTTON.
     * This method checks & alternates between setting H-buttons or V-buttons to
     * be visible but not both. H & V containers of the buttons are represented by LinearLayouts
     *
     * @param type The Button type that we are trying to set to visible
     */
    private fun setVisibilityIfRequestValid(type: ButtonType) {
        // Checking before revealing means a rejected request leaves both containers unchanged.
        when (type) {
            ButtonType.H_BUTTON1, ButtonType.H_BUTTON2 -> {
                ensureNoConflictingButtons(type)
                findViewById<View>(R.id.horizontal_buttons).visibility = VISIBLE
            }
            ButtonType.V_BUTTON1, ButtonType.V_BUTTON2, ButtonType.V_BUTTON3 -> {
                ensureNoConflictingButtons(type)
                findViewById<View>(R.id.vertical_buttons).visibility = VISIBLE
            }
        }
    }

    /**
     * Compares only container visibility, not individual buttons. A GONE or INVISIBLE container
     * never conflicts, even if buttons inside it carry text. Because it is public, it can be
     * called ahead of a setter to test whether a type would be accepted; it returns normally when
     * there is no conflict.
     */
    fun ensureNoConflictingButtons(type: ButtonType) {
        when (type) {
            ButtonType.H_BUTTON1, ButtonType.H_BUTTON2 -> if (findViewById<View>(R.id.vertical_buttons)
                    .visibility == VISIBLE
            ) {
                throw IllegalArgumentException("You can't set both horizontal and vertical Buttons")
            }
            ButtonType.V_BUTTON1, ButtonType.V_BUTTON2, ButtonType.V_BUTTON3 -> if (findViewById<View>(
                    R.id.horizontal_buttons
                ).visibility == VISIBLE
            ) {
                throw IllegalArgumentException("You can't set both horizontal and vertical Buttons")
            }
        }
    }

    /**
     * Maps the widget's own ButtonVisibility enum onto View constants, then applies the result to
     * one button only. The enclosing container keeps its current visibility, so making V_BUTTON1
     * VISIBLE while vertical_buttons is GONE leaves the button unseen.
     */
    fun setButtonVisibility(type: ButtonType, visibility: ButtonVisibility) {
        val viewVisibility = when (visibility) {
            ButtonVisibility.VISIBLE -> VISIBLE
            ButtonVisibility.INVISIBLE -> INVISIBLE
            ButtonVisibility.GONE -> GONE
        }

        // Only a request to show triggers the conflict check; hiding a button of either
        // orientation is always allowed.
        if (viewVisibility == VISIBLE) {
            ensureNoConflictingButtons(type)
        }

        when (type) {
            ButtonType.H_BUTTON1 -> findViewById<View>(R.id.horizontal_button_1).visibility =
                viewVisibility
            ButtonType.H_BUTTON2 -> findViewById<View>(R.id.horizontal_button_2).visibility =
                viewVisibility
            ButtonType.V_BUTTON1 -> findViewById<View>(R.id.vertical_button_1).visibility =
                viewVisibility
            ButtonType.V_BUTTON2 -> findViewById<View>(R.id.vertical_button_2).visibility =
                viewVisibility
            ButtonType.V_BUTTON3 -> findViewById<View>(R.id.vertical_button_3).visibility =
                viewVisibility
        }
    }

    /**
     * Allows to set any [View.OnClickListener] to a particular button type.
     *
     * @param type     The button type for which we want to set a listener
     * @param listener [View.OnClickListener] to implement a specific action
     */
    fun setButtonOnClickListener(type: ButtonType, listener: View.OnClickListener) {
        // Attaches the listener without touching visibility, so it works before or after the
        // button is shown. A later call for the same type replaces the previous listener.
        when (type) {
            ButtonType.H_BUTTON1 -> findViewById<View>(R.id.horizontal_button_1).setOnClickListener(
                listener
            )
            ButtonType.H_BUTTON2 -> findViewById<View>(R.id.horizontal_button_2).setOnClickListener(
                listener
            )
            ButtonType.V_BUTTON1 -> findViewById<View>(R.id.vertical_button_1).setOnClickListener(
                listener
            )
            ButtonType.V_BUTTON2 -> findViewById<View>(R.id.vertical_button_2).setOnClickListener(
                listener
            )
            ButtonType.V_BUTTON3 -> findViewById<View>(R.id.vertical_button_3).setOnClickListener(
                listener
            )
        }
    }

    /**
     * Only registers the listener; the check box keeps its current visibility until
     * setCheckBoxText shows it.
     */
    fun setCheckBoxOnChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        (findViewById<View>(R.id.checkBox) as CheckBox).setOnCheckedChangeListener(listener)
    }

    fun setCheckBoxText(text: CharSequence) {
        (findViewById<View>(R.id.checkBox) as CheckBox).text = text
        findViewById<View>(R.id.checkBox).visibility = VISIBLE
    }

    /**
     * color is a packed ARGB int, not a color resource id.
     */
    fun setDescriptionColor(color: Int) {
        (findViewById<View>(R.id.card_app_description) as TextView).setTextColor(color)
    }

    fun setTitleColor(color: Int) {
        (findViewById<View>(R.id.card_app_title) as TextView).setTextColor(color)
    }

    /**
     * true limits the title to one line with a trailing ellipsis, while false restores multi-line
     * wrapping and removes ellipsizing.
     */
    fun truncateTitle(truncate: Boolean) {
        if (truncate) {
            (findViewById<View>(R.id.card_app_title) as TextView).setSingleLine(true)
            (findViewById<View>(R.id.card_app_title) as TextView).setEllipsize(TextUtils.TruncateAt.END)
        } else {
            (findViewById<View>(R.id.card_app_title) as TextView).setSingleLine(false)
            (findViewById<View>(R.id.card_app_title) as TextView).setEllipsize(null)
        }
    }

    /**
     * Inflation must come first because every setter below finds its children with findViewById.
     * The attributes are resolved with defStyleAttr, so values from the theme's card style apply
     * when the XML omits them.
     */
    init {
        // Reused for each of the four child views whose margins are adjusted at the end.
        var layoutParams: ViewGroup.LayoutParams?

        inflate(context, R.layout.layout_popup_view_spec1, this)

        // Check if the XML offloaded any customizations to this class and assign
        // those customizations to the child UI components.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.PopUpViewSpec1,
            defStyleAttr, 0
        )
        // A missing attribute yields null, so only a title actually given reveals the title view.
        val title = a.getText(R.styleable.PopUpViewSpec1_title)
        if (title != null) {
            setTitle(title)
        }
        // 0 doubles as the not-set marker, so an explicit color whose ARGB value is 0 is ignored
        // here; the same holds for descColor.
        val titleColor = a.getColor(R.styleable.PopUpViewSpec1_titleColor, 0)
        if (titleColor != 0) {
            setTitleColor(titleColor)
        }
        val appIcon = a.getDrawable(R.styleable.PopUpViewSpec1_appIcon)
        if (appIcon != null) {
            setAppIcon(appIcon)
        }
        val badgeIcon = a.getDrawable(R.styleable.PopUpViewSpec1_badgeIcon)
        if (badgeIcon != null) {
            setBadgeIcon(badgeIcon)
        }
        val desc = a.getText(R.styleable.PopUpViewSpec1_description)
        if (desc != null) {
            setDescription(desc)
        }
        val descColor = a.getColor(R.styleable.PopUpViewSpec1_descriptionColor, 0)
        if (descColor != 0) {
            setDescriptionColor(descColor)
        }

        // Horizontal titles are applied before vertical ones. If both hButton1Text and
        // vButton1Text are set, the first call makes horizontal_buttons VISIBLE and the vertical
        // call then throws out of the constructor.
        val hButton1Title = a.getText(R.styleable.PopUpViewSpec1_hButton1Text)
        if (hButton1Title != null) {
            setButtonTitle(ButtonType.H_BUTTON1, hButton1Title)
        }
        val hButton2Title = a.getText(R.styleable.PopUpViewSpec1_hButton2Text)
        if (hButton2Title != null) {
            setButtonTitle(ButtonType.H_BUTTON2, hButton2Title)
        }
        val vButton1Title = a.getText(R.styleable.PopUpViewSpec1_vButton1Text)
        if (vButton1Title != null) {
            setButtonTitle(ButtonType.V_BUTTON1, vButton1Title)
        }
        val vButton2Title = a.getText(R.styleable.PopUpViewSpec1_vButton2Text)
        if (vButton2Title != null) {
            setButtonTitle(ButtonType.V_BUTTON2, vButton2Title)
        }
        val vButton3Title = a.getText(R.styleable.PopUpViewSpec1_vButton3Text)
        if (vButton3Title != null) {
            setButtonTitle(ButtonType.V_BUTTON3, vButton3Title)
        }
        // Supplying check box text is the only attribute path that reveals the check box.
        val checkBoxText = a.getText(R.styleable.PopUpViewSpec1_checkBoxText)
        if (checkBoxText != null) {
            setCheckBoxText(checkBoxText)
        }
        // -1 marks an absent attribute. Any other value is used as an index into
        // ButtonVisibility.values(), so the XML integer must equal the intended constant's
        // ordinal, and a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        // Example: 1 selects the second declared constant.
        var btnVisibility = a.getInt(R.styleable.PopUpViewSpec1_hButton1Visibility, -1)
        if (btnVisibility != -1) {
            // Because these calls run after the titles, a visibility attribute overrides the
            // VISIBLE state a title just gave the same button. For example, a title plus GONE
            // leaves a hidden button that still has its label set.
            setButtonVisibility(ButtonType.H_BUTTON1, ButtonVisibility.values()[btnVisibility])
        }
        btnVisibility = a.getInt(R.styleable.PopUpViewSpec1_hButton2Visibility, -1)
        if (btnVisibility != -1) {
            setButtonVisibility(ButtonType.H_BUTTON2, ButtonVisibility.values()[btnVisibility])
        }
        btnVisibility = a.getInt(R.styleable.PopUpViewSpec1_vButton1Visibility, -1)
        if (btnVisibility != -1) {
            setButtonVisibility(ButtonType.V_BUTTON1, ButtonVisibility.values()[btnVisibility])
        }
        btnVisibility = a.getInt(R.styleable.PopUpViewSpec1_vButton2Visibility, -1)
        if (btnVisibility != -1) {
            setButtonVisibility(ButtonType.V_BUTTON2, ButtonVisibility.values()[btnVisibility])
        }
        btnVisibility = a.getInt(R.styleable.PopUpViewSpec1_vButton3Visibility, -1)
        if (btnVisibility != -1) {
            setButtonVisibility(ButtonType.V_BUTTON3, ButtonVisibility.values()[btnVisibility])
        }

        // Set the top margin of the V-buttons from the XML attributes
        var vButtonsMarginTop = a.getLayoutDimension(
            R.styleable.PopUpViewSpec1_vButtonsMarginTop,
            resources.getDimensionPixelSize(R.dimen.naw_modal_close_button_margin_end)
        )
        // The cast requires this container's parent to be a ConstraintLayout. setMargins also sets
        // the left, right and bottom margins to zero, which replaces any given in the layout.
        val vButtonsLinearLayout = findViewById<View>(R.id.vertical_buttons) as LinearLayout
        layoutParams = vButtonsLinearLayout.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).setMargins(0, vButtonsMarginTop, 0, 0)
        // Re-assigning the same params object makes the view request a layout pass, so the new
        // margin takes effect.
        vButtonsLinearLayout.setLayoutParams(layoutParams)

        // Set the gone top margin of the H-buttons
        var hButtonsGoneMarginTop = a.getLayoutDimension(
            R.styleable.PopUpViewSpec1_hButtonsGoneMarginTop,
            resources.getDimensionPixelSize(R.dimen.naw_modal_close_button_margin_end)
        )
        // goneTopMargin is used only while the view that this container's top is constrained to is
        // GONE; the regular top margin keeps its layout value.
        val hButtonsLinearLayout = findViewById<View>(R.id.horizontal_buttons) as LinearLayout
        layoutParams = hButtonsLinearLayout.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).goneTopMargin = hButtonsGoneMarginTop
        hButtonsLinearLayout.setLayoutParams(layoutParams)

        // Set the margin of the check box
        var checkBoxMarginTop = a.getLayoutDimension(
            R.styleable.PopUpViewSpec1_checkBoxMarginTop,
            resources.getDimensionPixelSize(R.dimen.margin_thin_gap)
        )
        // Unlike the other three adjustments, this one falls back to margin_thin_gap and
        // overwrites all four margins of the check box.
        val checkBoxView = findViewById<View>(R.id.checkBox) as CheckBox
        layoutParams = checkBoxView.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).setMargins(0, checkBoxMarginTop, 0, 0)
        checkBoxView.setLayoutParams(layoutParams)

        // Set the gone top margin of the description text
        var cardDescGoneMarginTop = a.getLayoutDimension(
            R.styleable.PopUpViewSpec1_cardDescGoneMarginTop,
            resources.getDimensionPixelSize(R.dimen.naw_modal_close_button_margin_end)
        )
        // Same gone-margin adjustment as for the horizontal buttons, applied to the description,
        // whose params also must be ConstraintLayout ones.
        val cardDescTextView = findViewById<View>(R.id.card_app_description) as TextView
        layoutParams = cardDescTextView.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).goneTopMargin = cardDescGoneMarginTop
        cardDescTextView.setLayoutParams(layoutParams)

        // Recycle the typed array once all attributes are read.
        a.recycle()
    }
}
