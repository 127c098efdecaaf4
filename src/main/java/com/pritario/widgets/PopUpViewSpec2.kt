/*
 * A popup card built on MaterialCardView that inflates a fixed layout into itself and fills it
 * from XML attributes at construction or from public setters afterwards. The init block reads each
 * styled attribute and, when one is present, passes it to the same setter a caller would use, so
 * XML and code take one path. Each setter looks up its child view by id on every call, and many of
 * them also make that view visible. Buttons come in a horizontal group of two and a vertical group
 * of three, and only one group may be shown. The card keeps no fields: all of its state lives in
 * the visibility and content of the inflated children.
 */
package com.pritario.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView

class PopUpViewSpec2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyle) {


    init {
        // Inflation must come first, because every setter called below finds its target among the
        // children added here.
        inflate(context, R.layout.layout_popup_view_spec2, this)

        // defStyle is passed as the default style attribute with no default style resource, and
        // the TypedArray must stay open until the recycle call at the end of init.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PopUpViewSpec2, defStyle, 0)

        val appIconDrawable = typedArray.getDrawable(R.styleable.PopUpViewSpec2_appIcon)
        appIconDrawable?.let { setAppIcon(icon = it) }

        // getColor defaults to 0, and 0 is also fully transparent black, so an attribute that sets
        // exactly that color is treated the same as a missing one and skipped.
        val headerBackgroundId =
            typedArray.getColor(R.styleable.PopUpViewSpec2_headerBackground, 0)
        if (headerBackgroundId != 0)  setHeaderBackgroudColor(headerBackgroundId)

        val pageTitleText = typedArray.getText(R.styleable.PopUpViewSpec2_appTitle)
        pageTitleText?.let {
            setHeaderTopTitle(text = it)
        }

        val mainTitleText = typedArray.getText(R.styleable.PopUpViewSpec2_title)
        mainTitleText?.let {
            setTitle(title = it)
        }


        val subtitleText = typedArray.getText(R.styleable.PopUpViewSpec2_subtitle)
        subtitleText?.let {
            setSubtitle(subtitle = it)
        }

        // This is read after the subtitle text because setSubtitle(CharSequence) forces the big
        // style, so an explicit type here overrides it.
        val subTitleType = typedArray.getInt(R.styleable.PopUpViewSpec2_subtitleType, -1)
        if (subTitleType != -1) {
            // Attribute values are 1-based. A value of 1 maps to values()[0] and 2 maps to
            // values()[1], while 0 or a value past the enum's size throws
            // ArrayIndexOutOfBoundsException.
            setSubTitleType(SubTitleType.values()[subTitleType-1] )
        }

        val descriptionText = typedArray.getText(R.styleable.PopUpViewSpec2_description)
        descriptionText?.let {
            setDescription(text = it)
        }

        val titleIcon = typedArray.getDrawable(R.styleable.PopUpViewSpec2_titleIcon)
        titleIcon?.let {
            setTitleIcon(icon = it)
        }

        val checkBoxText = typedArray.getText(R.styleable.PopUpViewSpec2_checkBoxText)
        checkBoxText?.let {
            setCheckBoxText(text = it)
        }


        // getLayoutDimension returns pixels, or this default when the attribute is absent, so the
        // top margin is always rewritten.
        val defaultMargin =
            this.resources.getDimensionPixelSize(R.dimen.popupviewspec2_checkbox_margin_top)
        val margin =
            typedArray.getLayoutDimension(R.styleable.PopUpViewSpec2_checkBoxMarginTop,
                defaultMargin)

        val checkbox = findViewById<CheckBox>(R.id.popup_spec_2_checkBox)
        // The cast requires the checkbox's parent in the layout to be a ConstraintLayout.
        // setMargins also zeroes the left, right and bottom margins, and reassigning the params
        // requests a new layout.
        val params = checkbox.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, margin, 0, 0)
        checkbox.layoutParams = params

        // This is read after the checkbox text because setCheckBoxText forces VISIBLE, so an
        // explicit value here can still hide it. The integer goes straight to View.setVisibility,
        // so the attribute's values must equal View's visibility constants.
        val checkBoxVisibility = typedArray.getInt(R.styleable.PopUpViewSpec2_checkBoxVisibility, -1)
        if (checkBoxVisibility != -1) setCheckBoxVisibility(checkBoxVisibility)

        // Each title shows its button and that button's group container. Titles from both groups
        // in one XML declaration therefore make the constructor throw IllegalArgumentException.
        val hButton1Text = typedArray.getText(R.styleable.PopUpViewSpec2_hButton1Text)
        hButton1Text?.let {
            setButtonTitle(ButtonType.H_BUTTON1, title = it)
        }

        val hButton2Text = typedArray.getText(R.styleable.PopUpViewSpec2_hButton2Text)
        hButton2Text?.let {
            setButtonTitle(ButtonType.H_BUTTON2, title = it)
        }

        val vButton1Text = typedArray.getText(R.styleable.PopUpViewSpec2_vButton1Text)
        vButton1Text?.let {
            setButtonTitle(ButtonType.V_BUTTON1, title = it)
        }

        val vButton2Text = typedArray.getText(R.styleable.PopUpViewSpec2_vButton2Text)
        vButton2Text?.let {
            setButtonTitle(ButtonType.V_BUTTON2, title = it)
        }

        val vButton3Text = typedArray.getText(R.styleable.PopUpViewSpec2_vButton3Text)
        vButton3Text?.let {
            setButtonTitle(ButtonType.V_BUTTON3, title = it)
        }

        // Visibilities are applied after the titles so they can hide a titled button. A VISIBLE
        // value is still checked against the other group.
        val hButton1Visibilty = typedArray.getInt(R.styleable.PopUpViewSpec2_hButton1Visibility,-1)
        if (hButton1Visibilty != -1) {
            setButtonVisibility(ButtonType.H_BUTTON1, hButton1Visibilty)
        }

        val hButton2Visibilty = typedArray.getInt(R.styleable.PopUpViewSpec2_hButton2Visibility,-1)
        if (hButton2Visibilty != -1) {
            setButtonVisibility(ButtonType.H_BUTTON2, hButton2Visibilty)
        }

        val vButton1Visibilty = typedArray.getInt(R.styleable.PopUpViewSpec2_vButton1Visibility,-1)
        if (vButton1Visibilty != -1) {
            setButtonVisibility(ButtonType.V_BUTTON1, vButton1Visibilty)
        }

        val vButton2Visibilty = typedArray.getInt(R.styleable.PopUpViewSpec2_vButton2Visibility,-1)
        if (vButton2Visibilty != -1) {
            setButtonVisibility(ButtonType.V_BUTTON2, vButton2Visibilty)
        }

        val vButton3Visibilty = typedArray.getInt(R.styleable.PopUpViewSpec2_vButton3Visibility,-1)
        if (vButton3Visibilty != -1) {
            setButtonVisibility(ButtonType.V_BUTTON3, vButton3Visibilty)
        }

        // The attribute is only passed on when it is non-null, so construction never reaches the
        // INVISIBLE branch of setDescriptionIcon.
        val appDetailIcon = typedArray.getDrawable(R.styleable.PopUpViewSpec2_appDetailIcon)
        appDetailIcon?.let {
            setDescriptionIcon( icon = it)
        }


        val appDetailTitle = typedArray.getText(R.styleable.PopUpViewSpec2_appDetailtitle)
        appDetailTitle?.let {
            setDescriptionTitle(title = it)
        }

        val appDetailSubTitle = typedArray.getText(R.styleable.PopUpViewSpec2_appDetailSubtitle)
        appDetailSubTitle?.let {
            setDescriptionSubtitle(subtitle = it) }

        val paginationText = typedArray.getText(R.styleable.PopUpViewSpec2_paginationText)
        paginationText?.let {
            setPaginationText(text = it)
        }

        // Without the app header, the title container gets its own top and bottom margin
        val appTitleHeader = findViewById<LinearLayout>(R.id.app_title_header)
        // This check comes after setAppIcon and setHeaderTopTitle have had their chance to show
        // the header, so it sees the final state from XML.
        if (appTitleHeader.visibility == View.GONE) {
            val dialogTitleContainer =  findViewById<LinearLayout>(R.id.dialog_title_container)
            val params = dialogTitleContainer.layoutParams as LinearLayout.LayoutParams
            // getDimension returns pixels. Dividing by density gives dp, and applyDimension with
            // DIP multiplies back, so the result is the pixel value truncated to an int. For
            // example, 24dp at density 2.0 gives 48px, then 24, then 48.
            val margin = resources.getDimension(R.dimen.app_header_gone_margin)
            val density = resources.displayMetrics.density
            val suitableMargin = margin/density
            val resultMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, suitableMargin, resources.displayMetrics).toInt()
            // The same margin goes on the top and the bottom, while the start and end margins are
            // kept.
            params.setMargins(params.marginStart, resultMargin, params.marginEnd, resultMargin)
            dialogTitleContainer.layoutParams = params
        }
        // No attribute may be read after this call, so every read above must happen before it.
        typedArray.recycle()

    }


    /**
     * The big style uses 16sp text with 8sp of extra line spacing, and the small style uses 12sp
     * text with 12sp. The spacing is converted with applyDimension as SP, so it follows the user's
     * font scale like the text size does.
     */
    fun setSubTitleType(type: SubTitleType) {
        when (type) {
            SubTitleType.SubTitleTypeBig -> {
                findViewById<TextView>(R.id.dialog_subtitle).apply {
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 16f
                    )
                    val lineSpace =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8f, resources.displayMetrics)
                    setLineSpacing(lineSpace, 1f)
                }

            }
            SubTitleType.SubTitleTypeSmall -> {
                findViewById<TextView>(R.id.dialog_subtitle).apply {
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,12f
                    )
                    val lineSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
                    setLineSpacing(lineSpace, 1f)
                }

            }
        }
    }

    /**
     * The type is applied after the text because the CharSequence overload resets the style to
     * big.
     */
    fun setSubtitle(subtitle: CharSequence?, type: SubTitleType) {
        setSubtitle(subtitle = subtitle)
        setSubTitleType(type)
    }

    /**
     * The resource-id overload does not touch the style, so the type must be set explicitly.
     */
    fun setSubtitle(subtitle: Int, type: SubTitleType) {
        setSubtitle(subtitle = subtitle)
        setSubTitleType(type)
    }

    /**
     * A null subtitle still makes the view visible with empty text, and the style is always reset
     * to big. Call setSubTitleType afterwards to get the small style.
     */
    fun setSubtitle(subtitle: CharSequence?) {
        findViewById<TextView>(R.id.dialog_subtitle).text = subtitle
        findViewById<TextView>(R.id.dialog_subtitle).visibility = View.VISIBLE
        setSubTitleType(SubTitleType.SubTitleTypeBig)
    }

    /**
     * Unlike the CharSequence overload, this keeps whatever text style was last applied.
     * resources.getText throws NotFoundException for an unknown id.
     */
    fun setSubtitle(subtitle: Int) {
        findViewById<TextView>(R.id.dialog_subtitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.dialog_subtitle).text = resources.getText(subtitle)
    }

    /**
     * Nothing in this class hides the icon again once it has been shown.
     */
    fun setTitleIcon(icon:Drawable) {
        findViewById<ImageView>(R.id.title_icon).setImageDrawable(icon)
        findViewById<ImageView>(R.id.title_icon).visibility = View.VISIBLE
    }

    /**
     * Showing the header here after construction does not undo the title-container margins that
     * init applied while the header was gone.
     */
    fun setAppIcon(icon : Drawable) {
        findViewById<LinearLayout>(R.id.app_title_header).visibility= View.VISIBLE
        findViewById<AppCompatImageView>(R.id.app_icon).setImageDrawable(icon)
    }

    fun setHeaderTopTitle(text: CharSequence) {
        findViewById<LinearLayout>(R.id.app_title_header).visibility= View.VISIBLE
        findViewById<TextView>(R.id.app_title).text = text
    }

    fun setHeaderTopTitle(idRes: Int) {
        findViewById<LinearLayout>(R.id.app_title_header).visibility= View.VISIBLE
        findViewById<TextView>(R.id.app_title).text = resources.getText(idRes)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.dialog_title).text = title
    }

    fun setTitle(title: Int) {
        findViewById<TextView>(R.id.dialog_title).text = resources.getText(title)
    }

    fun setPaginationText(text: CharSequence?) {
        findViewById<TextView>(R.id.pagination_textView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.pagination_textView).text = text
    }

    /**
     * The argument is used directly as an ARGB color int, so a color resource id has to be
     * resolved to a color before it is passed in.
     */
    fun setHeaderBackgroudColor (idRes: Int) {
        findViewById<LinearLayout>(R.id.dialog_header).setBackgroundColor(idRes)
    }

    /**
     * This only wires the listener. It changes neither visibility nor the group check, so it can
     * be called for a button that stays hidden.
     */
    fun setButtonOnClickListener(type: ButtonType, listener: View.OnClickListener) {
        when (type) {
            ButtonType.H_BUTTON1 -> findViewById<Button>(R.id.horizontal_button_1).apply {
                setOnClickListener(listener)
            }
            ButtonType.H_BUTTON2 -> findViewById<Button>(R.id.horizontal_button_2).apply {
                setOnClickListener(listener)
            }
            ButtonType.V_BUTTON1 -> findViewById<Button>(R.id.vertical_button_1).apply {
                setOnClickListener(listener)
            }
            ButtonType.V_BUTTON2 -> findViewById<Button>(R.id.vertical_button_2).apply {
                setOnClickListener(listener)
            }
            ButtonType.V_BUTTON3 -> findViewById<Button>(R.id.vertical_button_3).apply {
                setOnClickListener(listener)
            }
        }

    }

    /**
     * The group check runs first, so a conflict throws before any text changes. Inside apply,
     * findViewById runs on the Button itself, which matches its own id and returns the button.
     */
    fun setButtonTitle(type: ButtonType, title: CharSequence) {
        setVisibilityIfRequestValid(type)
        when (type) {
            ButtonType.H_BUTTON1 -> findViewById<Button>(R.id.horizontal_button_1).apply {
                text = title
                findViewById<Button>(R.id.horizontal_button_1).visibility = View.VISIBLE
            }
            ButtonType.H_BUTTON2 -> findViewById<Button>(R.id.horizontal_button_2).apply {
                text = title
                findViewById<Button>(R.id.horizontal_button_2).visibility = View.VISIBLE
            }
            ButtonType.V_BUTTON1 -> findViewById<Button>(R.id.vertical_button_1).apply {
                text = title
                findViewById<Button>(R.id.vertical_button_1).visibility = View.VISIBLE
            }
            ButtonType.V_BUTTON2 -> findViewById<Button>(R.id.vertical_button_2).apply {
                text = title
                findViewById<Button>(R.id.vertical_button_2).visibility = View.VISIBLE
            }
            ButtonType.V_BUTTON3 -> findViewById<Button>(R.id.vertical_button_3).apply {
                text = title
                findViewById<Button>(R.id.vertical_button_3).visibility = View.VISIBLE
            }
        }
    }

    /**
     * This does the same as the CharSequence overload, but the title is resolved with
     * resources.getText, which throws for an unknown id.
     */
    fun setButtonTitle(type: ButtonType, title: Int) {
        setVisibilityIfRequestValid(type)
        when (type) {
            ButtonType.H_BUTTON1 -> findViewById<Button>(R.id.horizontal_button_1).apply {
                text = resources.getText(title)
                findViewById<Button>(R.id.horizontal_button_1).visibility = View.VISIBLE
            }
            ButtonType.H_BUTTON2 -> findViewById<Button>(R.id.horizontal_button_2).apply {
                text = resources.getText(title)
                findViewById<Button>(R.id.horizontal_button_2).visibility = View.VISIBLE
            }
            ButtonType.V_BUTTON1 -> findViewById<Button>(R.id.vertical_button_1).apply {
                text = resources.getText(title)
                findViewById<Button>(R.id.vertical_button_1).visibility = View.VISIBLE
            }
            ButtonType.V_BUTTON2 -> findViewById<Button>(R.id.vertical_button_2).apply {
                text = resources.getText(title)
                findViewById<Button>(R.id.vertical_button_2).visibility = View.VISIBLE
            }
            ButtonType.V_BUTTON3 -> findViewById<Button>(R.id.vertical_button_3).apply {
                text = resources.getText(title)
                findViewById<Button>(R.id.vertical_button_3).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only VISIBLE is checked for conflicts, so GONE and INVISIBLE are always accepted. The group
     * container is never changed here, so hiding every button in a group leaves the container
     * visible, and it still blocks the other group.
     */
    fun setButtonVisibility(type: ButtonType, visibility:Int) {
        if (visibility == View.VISIBLE) {
            assertNoConflictingButtons(type)
        }
        when (type) {
            ButtonType.H_BUTTON1 -> findViewById<Button>(R.id.horizontal_button_1).visibility = visibility
            ButtonType.H_BUTTON2 -> findViewById<Button>(R.id.horizontal_button_2).visibility = visibility
            ButtonType.V_BUTTON1 -> findViewById<Button>(R.id.vertical_button_1).visibility = visibility
            ButtonType.V_BUTTON2 -> findViewById<Button>(R.id.vertical_button_2).visibility = visibility
            ButtonType.V_BUTTON3 -> findViewById<Button>(R.id.vertical_button_3).visibility = visibility
        }

    }

    /**
     * The raw integer goes to View.setVisibility, so callers pass View.VISIBLE, INVISIBLE or GONE.
     */
    fun setCheckBoxVisibility(visibility: Int) {
        findViewById<CheckBox>(R.id.popup_spec_2_checkBox).visibility = visibility
    }

    fun setCheckBoxOnChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        findViewById<CheckBox>(R.id.popup_spec_2_checkBox).setOnCheckedChangeListener(listener)
    }

    /**
     * Setting text also shows the checkbox. Call setCheckBoxVisibility afterwards to hide it
     * again.
     */
    fun setCheckBoxText(text: CharSequence) {
        findViewById<CheckBox>(R.id.popup_spec_2_checkBox).apply {
            text.also { this.text = it }
        }
        findViewById<CheckBox>(R.id.popup_spec_2_checkBox).visibility = View.VISIBLE
    }

    /**
     * Unlike most setters, this leaves the description's visibility as the layout defines it.
     */
    fun setDescription(text: CharSequence) {
        findViewById<TextView>(R.id.Dialog_description).apply {
            this.text = text
        }

    }


    fun setDescription(description: Int) {
        findViewById<TextView>(R.id.Dialog_description).apply {
            text = resources.getText(description)
        }

    }

    /**
     * The listener goes on the app-detail subtitle view, the same one setDescriptionSubtitle
     * fills, and not on the Dialog_description text.
     */
    fun setDescriptionOnClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.card_app_subtitle)?.setOnClickListener(listener)
    }

    /**
     * A null icon makes the placeholder INVISIBLE rather than GONE, so it still takes up its space
     * in the layout.
     */
    fun setDescriptionIcon (icon: Drawable?) {
        if (icon != null) {
            findViewById<ImageView>(R.id.card_app_image)?.setImageDrawable(icon)
            findViewById<RelativeLayout>(R.id.appDetails_placeholder).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.appDetails_placeholder).visibility = View.INVISIBLE
        }

    }

    fun setDescriptionTitle(title: CharSequence) {
        findViewById<TextView>(R.id.card_app_title)?.text = title
    }

    fun setDescriptionTitle(title: Int) {
        findViewById<TextView>(R.id.card_app_title)?.text = resources.getText(title)
    }

    /**
     * The view is made visible before its text is set, so an empty CharSequence still leaves a
     * visible, blank row.
     */
    fun setDescriptionSubtitle(subtitle: CharSequence) {
        findViewById<TextView>(R.id.card_app_subtitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.card_app_subtitle)?.text = subtitle
    }

    fun setDescriptionSubtitle(subtitle: Int) {
        findViewById<TextView>(R.id.card_app_subtitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.card_app_subtitle)?.text = resources.getText(subtitle)
    }


    /**
     * These are the only places that show a group container, and nothing in this class hides one
     * again. Once a group has been shown, the other group is blocked for the rest of the card's
     * life.
     */
    private fun setVisibilityIfRequestValid(buttonType: ButtonType) {
        when(buttonType) {
            ButtonType.H_BUTTON1, ButtonType.H_BUTTON2 -> {
                assertNoConflictingButtons(buttonType)
                findViewById<LinearLayout>(R.id.horizontal_buttons).visibility = View.VISIBLE
            }
            ButtonType.V_BUTTON1, ButtonType.V_BUTTON2, ButtonType.V_BUTTON3 -> {
                assertNoConflictingButtons(buttonType)
                findViewById<LinearLayout>(R.id.vertical_buttons).visibility = View.VISIBLE
            }
        }
    }

    /**
     * This checks only the other group's container visibility, not the individual buttons. A
     * vertical button fails as soon as the horizontal container is visible, even if both
     * horizontal buttons are hidden.
     */
    fun assertNoConflictingButtons(type: ButtonType) {
        when(type) {
            ButtonType.H_BUTTON1, ButtonType.H_BUTTON2 -> {
                if (findViewById<LinearLayout>(R.id.vertical_buttons).visibility == View.VISIBLE) {
                    throw IllegalArgumentException("You can't set both horizontal and vertical Buttons")
                }
            }
            ButtonType.V_BUTTON1, ButtonType.V_BUTTON2, ButtonType.V_BUTTON3 -> {
                if (findViewById<LinearLayout>(R.id.horizontal_buttons).visibility == View.VISIBLE) {
                    throw IllegalArgumentException("You can't set both horizontal and vertical Buttons")
                }
            }
        }
    }

}
