/*
 * A compound tile view that inflates its layout into this ConstraintLayout and offers setters for
 * an icon, a title, a subtitle, action text, an action icon, a title icon and a progress circle.
 * Construction reads the TileSpec1 styled attributes once. It applies each one through the public
 * setters or straight onto the bound child views, then recycles the array. Several setters switch
 * a child between VISIBLE and GONE depending on null, empty or zero input. The icon and the
 * progress circle are swapped as a pair.
 */
package com.pritario.widgets

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.color.MaterialColors
import com.pritario.widgets.databinding.LayoutNawTileSpec1Binding

class TileSpec1 @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    // Assigned first in init, because the setters that init calls dereference it.
    private val binding: LayoutNawTileSpec1Binding

    init {
        // With this as the root, the layout's children are attached to this view and the root is
        // returned, so bind finds the children inside it.
        binding = LayoutNawTileSpec1Binding.bind(View.inflate(context, R.layout.layout_naw_tile_spec1, this))

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TileSpec1, defStyle, 0)
        // The icon is only set when the attribute is present; otherwise the layout's own icon
        // visibility stays as it is.
        typedArray.getDrawable(R.styleable.TileSpec1_tileIcon)?.apply {
            setIcon(this)
        }
        typedArray.getText(R.styleable.TileSpec1_tileTitle)?.apply {
            setTitle(this)
        }
        // Styled attributes yield resolved colour values, not attribute ids
        typedArray.getColor(R.styleable.TileSpec1_tileTitleColor, 0).apply {
            // Zero is the "unset" sentinel, so a fully transparent colour (0x00000000) cannot be
            // applied through XML.
            if (this != 0){
                binding.nawTileTitle.setTextColor(this)
            }
        }
        typedArray.getDimensionPixelSize(R.styleable.TileSpec1_tileTitleSize, 0).apply {
            // Zero means unset; the value read here is already in pixels.
            if (this != 0) {
                // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the
                // value; for example, 16sp at a font scale density of 2 arrives as 32, and passing
                // SP here would scale it a second time.
                binding.nawTileTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
            }
        }
        typedArray.getDrawable(R.styleable.TileSpec1_tileActionIcon)?.apply {
            setActionIcon(this)
        }
        // Because a library string is the default, a description is applied even when the
        // attribute is absent.
        var contentDescription = typedArray.getResourceId(R.styleable.TileSpec1_tileActionIconContentDescription, R.string.action_icon_content_description)
        if (contentDescription != 0) {
            setActionIconContentDescription(contentDescription)
        }
        // An absent attribute becomes an empty string, which hides the subtitle row, so a tile
        // starts without one.
        setSubtitle(typedArray.getText(R.styleable.TileSpec1_tileSubtitle) ?: "")
        typedArray.getColor(R.styleable.TileSpec1_tileSubtitleColor, 0).apply {
            if (this != 0){
                binding.nawTileSubtitle.setTextColor(this)
            }
        }
        typedArray.getDimensionPixelSize(R.styleable.TileSpec1_tileSubtitleSize, 0).apply {
            if (this != 0) {
                binding.nawTileSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
            }
        }
        // Same rule as the subtitle: with no action text, the action text view is GONE.
        setActionText(typedArray.getText(R.styleable.TileSpec1_tileActionText) ?: "")
        typedArray.getColor(R.styleable.TileSpec1_tileActionTextColor, 0).apply {
            if (this != 0){
                binding.nawTileActionText.setTextColor(this)
            }
        }
        typedArray.getDimensionPixelSize(R.styleable.TileSpec1_tileActionTextSize, 0).apply {
            if (this != 0) {
                binding.nawTileActionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
            }
        }
        // Returns the array to the system pool, so it must come after every read above.
        typedArray.recycle()
    }

    fun setTitle(title : CharSequence) {
        binding.nawTileTitle.text = title
    }

    fun setTitle(@StringRes title : Int) {
        // getString returns plain text, so styling spans in the resource are dropped, unlike
        // setSubtitle(Int), which uses getText.
        binding.nawTileTitle.text = resources.getString(title)
    }

    fun setSubtitle(subtitle : CharSequence?) {
        // Both null and "" hide the view, so its space collapses in the layout.
        if (subtitle.isNullOrEmpty()) {
            binding.nawTileSubtitle.visibility = View.GONE
        } else {
            binding.nawTileSubtitle.apply {
                visibility = View.VISIBLE
                text = subtitle
            }
        }
    }

    fun setSubtitle(@StringRes subtitle: Int) {
        // 0 is never a valid resource id, so it means "no subtitle".
        if (subtitle == 0) {
            binding.nawTileSubtitle.visibility = View.GONE
        } else {
            binding.nawTileSubtitle.apply {
                visibility = View.VISIBLE
                text = resources.getText(subtitle)
            }
        }
    }

    fun setActionText(actionText : CharSequence?) {
        if (actionText.isNullOrEmpty()) {
            binding.nawTileActionText.visibility = View.GONE
        } else {
            binding.nawTileActionText.apply {
                visibility = View.VISIBLE
                text = actionText
            }
        }
    }

    fun setIcon(icon : Drawable) {
        binding.nawTileIcon.apply {
            setImageDrawable(icon)
        }
        // Setting an icon always makes it visible, even after hideIcon or showProgressIcon; the
        // progress circle is left as it is.
        showIcon()
    }

    fun setIcon(@DrawableRes icon : Int) {
        binding.nawTileIcon.apply {
            setImageResource(icon)
        }
        showIcon()
    }

    fun setActionIcon(actionIcon : Drawable?) {
        if (actionIcon == null) binding.nawTileActionIcon.visibility = View.GONE
        else {
            binding.nawTileActionIcon.apply {
                visibility = View.VISIBLE
                setImageDrawable(actionIcon)
            }
        }
    }

    fun setActionIcon(@DrawableRes actionIcon : Int) {
        // 0 hides the action icon, matching the null case of the Drawable overload.
        if (actionIcon == 0) binding.nawTileActionIcon.visibility = View.GONE
        else {
            binding.nawTileActionIcon.apply {
                visibility = View.VISIBLE
                setImageResource(actionIcon)
            }
        }
    }

    fun setActionIconContentDescription(contentDescription : String) {
        binding.nawTileActionIcon.contentDescription = contentDescription
    }

    fun setActionIconContentDescription(@StringRes contentDescription : Int) {
        // Throws Resources.NotFoundException if the id does not resolve.
        val description = resources.getString(contentDescription)
        binding.nawTileActionIcon.contentDescription = description
    }

    fun setActionButtonClickListener(onClickListener : OnClickListener?) {
        // The listener goes on the action icon only, not the whole tile; passing null removes it.
        binding.nawTileActionIcon.setOnClickListener (onClickListener)
    }

    fun showIcon() {
        binding.nawTileIcon.visibility = View.VISIBLE
    }

    fun hideIcon() {
        binding.nawTileIcon.visibility = View.GONE
    }

    fun showProgressIcon() {
        // The icon and the progress circle take turns in the same slot, so one is hidden whenever
        // the other is shown.
        binding.nawTileIcon.visibility = View.GONE
        binding.nawTileProgressCircle.visibility = View.VISIBLE
    }

    fun hideProgressIcon() {
        // The icon always ends up VISIBLE, even if hideIcon was called before the progress
        // started.
        binding.nawTileIcon.visibility = View.VISIBLE
        binding.nawTileProgressCircle.visibility = View.GONE
    }

    // colorAttr is a theme attribute, not a colour value. MaterialColors resolves it against this
    // view's theme and throws if the theme does not define it.
    fun setTitleColor(@AttrRes colorAttr: Int) = binding.nawTileTitle.run {
        setTextColor(MaterialColors.getColor(this, colorAttr))
    }

    fun setTitleStyle(@StyleRes style : Int){
        binding.nawTileTitle.apply {
            // A text appearance replaces any colour or size it defines, so later setter calls win
            // over earlier ones.
            setTextAppearance(style)
        }
    }

    fun setTitleTextSizeInSP(size: Int){
        // SP sizes follow the user's font-size setting, unlike the pixel sizes read from XML.
        binding.nawTileTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    fun setSubtitleColor(@AttrRes colorAttr: Int) = binding.nawTileSubtitle.run {
        setTextColor(MaterialColors.getColor(this, colorAttr))
    }

    fun setSubtitleStyle(@StyleRes style : Int){
        binding.nawTileSubtitle.apply {
            setTextAppearance(style)
        }
    }

    fun setSubtitleTypeFace(typeFace: Typeface){
        // A later setSubtitleStyle can replace this typeface if the style sets one.
        binding.nawTileSubtitle.typeface = typeFace
    }

    fun setSubtitleTextSizeInSP(size: Int){
        binding.nawTileSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    fun setTitleIcon(actionIcon: Drawable?){
        // There is no XML attribute for the title icon, so only this call shows or hides it.
        if (actionIcon != null) {
            binding.nawTileTitleIcon.apply {
                visibility = View.VISIBLE
                setImageDrawable(actionIcon)
            }
        } else {
            binding.nawTileTitleIcon.visibility = View.GONE
        }
    }

    fun setActionTextColor(@AttrRes colorAttr: Int) = binding.nawTileActionText.run {
        // Resolved the same way as setTitleColor, against the action text's theme.
        setTextColor(MaterialColors.getColor(this, colorAttr))
    }

    fun setActionTextStyle(@StyleRes style : Int){
        binding.nawTileActionText.apply {
            setTextAppearance(style)
        }
    }

    fun setActionTextTypeFace(typeFace: Typeface){
        binding.nawTileActionText.typeface = typeFace
    }

    fun setActionTextSizeInSP(size: Int){
        binding.nawTileActionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    @Deprecated(
        message = "Deprecated to keep methods loosely coupled and to respect single-responsibility" +
                " principle. Use showProgressIcon, setSubtitle, " +
                "setSubtitleColor & setSubtitleTypeFace instead",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("showProgressIcon", "com.pritario.widgets.TileSpec1")
    )
    fun startRefresh(@StringRes refreshingLabel : Int){
        // Does what showProgressIcon does, then relabels the subtitle using the link colour and
        // the default typeface. It does not change the subtitle's visibility.
        binding.nawTileIcon.visibility = View.GONE
        binding.nawTileProgressCircle.visibility = View.VISIBLE

        binding.nawTileSubtitle.setTextColor(MaterialColors.getColor(binding.nawTileSubtitle, R.attr.colorTextLink))
        binding.nawTileSubtitle.text = binding.nawTileSubtitle.resources.getString(refreshingLabel)
        binding.nawTileSubtitle.typeface = Typeface.DEFAULT
    }

    @Deprecated(
        message = "Deprecated to reflect method responsibility better. Use hideProgressIcon instead",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("hideProgressIcon", "com.pritario.widgets.TileSpec1")
    )
    fun stopRefresh(){
        // Only undoes the icon swap; the subtitle text, colour and typeface set by startRefresh
        // stay until they are changed.
        binding.nawTileIcon.visibility = View.VISIBLE
        binding.nawTileProgressCircle.visibility = View.GONE
    }
}
