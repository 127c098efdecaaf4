/*
 * A compound tile that inflates a fixed layout into a ConstraintLayout and exposes setters for a
 * title, two subtitles, a trailing control and an action button. Each setter looks up its child
 * view by id on every call, so no view references are cached and the layout must be inflated
 * before any setter runs. The switch, the main button and the image share one slot:
 * setToggleChecked, setButtonText and setImageResource each show their own view and hide the other
 * two, so the last one called decides what is visible. The text setters hide their view on null,
 * empty or zero input.
 */
package com.pritario.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.color.MaterialColors
import kotlin.jvm.JvmOverloads

class TileSpec2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Inflation comes first because every setter below finds its child with findViewById, and
     * before inflation those views do not exist.
     */
    init {
        inflate(context, R.layout.layout_naw_tile_spec2, this)
        // defStyle is passed as the style attribute to fall back on; no default style resource is
        // given.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TileSpec2, defStyle, 0)

        // The title is set only when the attribute is present; otherwise it keeps the visibility
        // the layout gives it, unlike the subtitles below.
        a.getText(R.styleable.TileSpec2_tile2Title)?.let(::setTitle)
        // A color or size of 0 counts as unset, so a fully transparent color given in XML is
        // ignored and the view keeps its layout default.
        a.getColor(R.styleable.TileSpec2_tile2TitleColor, 0)
            .takeIf { it != 0 }?.let(::setTitleColor)
        a.getDimensionPixelSize(R.styleable.TileSpec2_tile2TitleSize, 0)
            .takeIf { it != 0 }?.let(::setTitleTextSizeInSP)

        // The subtitle is always set: with no attribute, the empty string hides it.
        setSubtitle(a.getText(R.styleable.TileSpec2_tile2Subtitle) ?: "")
        a.getColor(R.styleable.TileSpec2_tile2SubtitleColor, 0)
            .takeIf { it != 0 }?.let(::setSubtitleColor)
        a.getDimensionPixelSize(R.styleable.TileSpec2_tile2SubtitleSize, 0)
            .takeIf { it != 0 }?.let(::setSubtitleTextSizeInSP)
        // The text appearance is applied after color and size, so any color or size the style
        // itself defines overrides the two values read above.
        a.getResourceId(R.styleable.TileSpec2_tile2SubtitleStyle, 0)
            .takeIf { it != 0 }?.let(::setSubtitleStyle)

        // getString gives plain text, so spans in the attribute are not kept here, unlike the
        // subtitle's getText; missing text hides subtitle2.
        setSubtitle2(a.getString(R.styleable.TileSpec2_tile2Subtitle2) ?: "")
        a.getColor(R.styleable.TileSpec2_tile2Subtitle2Color, 0)
            .takeIf { it != 0 }?.let(::setSubtitle2Color)
        a.getDimensionPixelSize(R.styleable.TileSpec2_tile2Subtitle2Size, 0)
            .takeIf { it != 0 }?.let(::setSubtitle2TextSizeInSP)

        // hasValue is needed because getBoolean cannot tell a missing attribute from false, so
        // only a present attribute shows the switch. The state is set here before any listener can
        // be attached, so the XML value fires no checked-change callback.
        if (a.hasValue(R.styleable.TileSpec2_tile2ToggleChecked)) {
            setToggleChecked(a.getBoolean(R.styleable.TileSpec2_tile2ToggleChecked, false))
        }

        a.getText(R.styleable.TileSpec2_tile2ButtonText)?.let(::setButtonText)

        a.getText(R.styleable.TileSpec2_tile2Button2Text)?.let(::setActionButtonText)

        // Read order decides the shared slot: if XML gives a toggle, button text and an image, the
        // image is applied last and is the one left visible.
        a.getResourceId(R.styleable.TileSpec2_tile2ImageRes, 0)
            .takeIf { it != 0 }?.let(::setImageResource)

        // The TypedArray is recycled once all reads are done; no attribute is read after this.
        a.recycle()
    }

    /**
     * A resource id of 0 hides the action button instead of setting text; any other id shows it
     * and loads the string.
     */
    fun setActionButtonText(resId: Int) {
        if (resId == 0) {
            (findViewById<Button>(R.id.naw_tile_button2)).visibility = View.GONE
        } else {
            (findViewById<Button>(R.id.naw_tile_button2)).visibility = View.VISIBLE
            (findViewById<Button>(R.id.naw_tile_button2)).setText(resId)
        }
    }

    fun setActionButtonText(text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            (findViewById<Button>(R.id.naw_tile_button2)).visibility = View.GONE
        } else {
            (findViewById<Button>(R.id.naw_tile_button2)).visibility = View.VISIBLE
            (findViewById<Button>(R.id.naw_tile_button2)).text = text
        }
    }

    /**
     * Shows the main button in the shared slot, hiding the switch and image, then sets its text
     * from the resource.
     */
    fun setButtonText(resId: Int) {
        (findViewById<SwitchCompat>(R.id.naw_tile_switch)).visibility = View.GONE
        (findViewById<Button>(R.id.naw_tile_button)).visibility = View.VISIBLE
        (findViewById<ImageView>(R.id.naw_tile_image)).visibility = View.GONE
        (findViewById<Button>(R.id.naw_tile_button)).setText(resId)
    }

    /**
     * Same slot switch as the resource overload; empty text still leaves the button visible.
     */
    fun setButtonText(text: CharSequence) {
        (findViewById<SwitchCompat>(R.id.naw_tile_switch)).visibility = View.GONE
        (findViewById<Button>(R.id.naw_tile_button)).visibility = View.VISIBLE
        (findViewById<ImageView>(R.id.naw_tile_image)).visibility = View.GONE
        (findViewById<Button>(R.id.naw_tile_button)).text = text
    }

    /**
     * Zero hides the subtitle; otherwise the text comes from resources.getText, which keeps styled
     * spans.
     */
    fun setSubtitle(resId: Int) {
        if (resId == 0) {
            (findViewById<TextView>(R.id.naw_tile_subtitle)).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.naw_tile_subtitle)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.naw_tile_subtitle)).text = resources.getText(resId)
        }
    }

    fun setSubtitle(text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            (findViewById<TextView>(R.id.naw_tile_subtitle)).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.naw_tile_subtitle)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.naw_tile_subtitle)).text = text
        }
    }

    fun setSubtitle2(resId: Int) {
        if (resId == 0) {
            (findViewById<TextView>(R.id.naw_tile_subtitle2)).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.naw_tile_subtitle2)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.naw_tile_subtitle2)).text = resources.getText(resId)
        }
    }

    fun setSubtitle2(text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            (findViewById<TextView>(R.id.naw_tile_subtitle2)).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.naw_tile_subtitle2)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.naw_tile_subtitle2)).text = text
        }
    }

    /**
     * Unlike the subtitle overloads, the title resource is read with getString, so styling spans
     * in it are not kept.
     */
    fun setTitle(resId: Int) {
        if (resId == 0) {
            (findViewById<TextView>(R.id.naw_tile_title)).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.naw_tile_title)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.naw_tile_title)).text = resources.getString(resId)
        }
    }

    fun setTitle(text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            (findViewById<TextView>(R.id.naw_tile_title)).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.naw_tile_title)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.naw_tile_title)).text = text
        }
    }

    /**
     * Passing null removes the listener; the listener is set directly rather than wrapped in a
     * forwarder as the other click setters do.
     */
    fun setActionButtonClickListener(listener: View.OnClickListener?) {
        (findViewById<Button>(R.id.naw_tile_button2)).setOnClickListener(listener)
    }

    /**
     * Both flags are set together, so false leaves the button neither enabled nor taking clicks,
     * and true restores both.
     */
    fun setActionButtonEnabled(isEnabled: Boolean) {
        findViewById<Button>(R.id.naw_tile_button2).isClickable = isEnabled
        findViewById<Button>(R.id.naw_tile_button2).isEnabled = isEnabled
    }

    /**
     * The listener is wrapped in ButtonClickForwarder, which hands the clicked view through
     * unchanged; each call replaces the previous listener.
     */
    fun setButtonClickListener(onClickListener: View.OnClickListener) {
        (findViewById<Button>(R.id.naw_tile_button)).setOnClickListener(
            ButtonClickForwarder(
                onClickListener
            )
        )
    }

    /**
     * Shows the image in the shared slot and hides the switch and button; init reaches here only
     * for a nonzero image resource.
     */
    fun setImageResource(resId: Int) {
        (findViewById<SwitchCompat>(R.id.naw_tile_switch)).visibility = View.GONE
        (findViewById<Button>(R.id.naw_tile_button)).visibility = View.GONE
        (findViewById<ImageView>(R.id.naw_tile_image)).visibility = View.VISIBLE
        (findViewById<ImageView>(R.id.naw_tile_image)).setImageResource(resId)
    }

    fun setSubtitle2ClickListener(onClickListener: View.OnClickListener) {
        (findViewById<TextView>(R.id.naw_tile_subtitle2)).setOnClickListener(
            Subtitle2ClickForwarder(
                onClickListener
            )
        )
    }

    /**
     * The int is resolved through MaterialColors.getColor against the subtitle2 view, so it is
     * looked up in that view's theme.
     */
    fun setSubtitle2Color(resId: Int) {
        (findViewById<TextView>(R.id.naw_tile_subtitle2)).setTextColor(
            MaterialColors.getColor(
                findViewById<TextView>(R.id.naw_tile_subtitle2), resId
            )
        )
    }

    /**
     * Size is applied in sp, so 14 gives 14sp, further scaled by the user's font scale setting.
     */
    fun setSubtitle2TextSizeInSP(size: Int) {
        (findViewById<TextView>(R.id.naw_tile_subtitle2)).setTextSize(
            TypedValue.COMPLEX_UNIT_SP, size.toFloat()
        )
    }

    fun setSubtitleClickListener(onClickListener: View.OnClickListener) {
        (findViewById<TextView>(R.id.naw_tile_subtitle)).setOnClickListener(
            SubtitleClickForwarder(
                onClickListener
            )
        )
    }

    fun setSubtitleColor(resId: Int) {
        (findViewById<TextView>(R.id.naw_tile_subtitle)).setTextColor(
            MaterialColors.getColor(
                findViewById<TextView>(R.id.naw_tile_subtitle), resId
            )
        )
    }

    /**
     * setTextAppearance replaces text color and size where the style defines them, so color or
     * size setters must be called after it to take effect.
     */
    fun setSubtitleStyle(style: Int) {
        (findViewById<TextView>(R.id.naw_tile_subtitle)).setTextAppearance(style)
    }

    fun setSubtitleTextSizeInSP(size: Int) {
        (findViewById<TextView>(R.id.naw_tile_subtitle)).setTextSize(
            TypedValue.COMPLEX_UNIT_SP, size.toFloat()
        )
    }

    fun setTitleClickListener(onClickListener: View.OnClickListener) {
        (findViewById<TextView>(R.id.naw_tile_title)).setOnClickListener(
            TitleClickForwarder(
                onClickListener
            )
        )
    }

    fun setTitleColor(resId: Int) {
        (findViewById<TextView>(R.id.naw_tile_title)).setTextColor(
            MaterialColors.getColor(
                findViewById<TextView>(R.id.naw_tile_title), resId
            )
        )
    }

    fun setTitleTextSizeInSP(size: Int) {
        (findViewById<TextView>(R.id.naw_tile_title)).setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            size.toFloat()
        )
    }

    /**
     * Shows the switch in the shared slot and hides the button and image; a change of isChecked
     * fires any listener already set through setToggleOnCheckedChangeListener.
     */
    fun setToggleChecked(checked: Boolean) {
        (findViewById<SwitchCompat>(R.id.naw_tile_switch)).visibility = View.VISIBLE
        (findViewById<Button>(R.id.naw_tile_button)).visibility = View.GONE
        (findViewById<ImageView>(R.id.naw_tile_image)).visibility = View.GONE
        (findViewById<SwitchCompat>(R.id.naw_tile_switch)).isChecked = checked
    }

    /**
     * Only the enabled flag changes; visibility and checked state stay as they are.
     */
    fun setToggleDisabled() {
        (findViewById<SwitchCompat>(R.id.naw_tile_switch)).isEnabled = false
    }

    fun setToggleEnabled() {
        (findViewById<SwitchCompat>(R.id.naw_tile_switch)).isEnabled = true
    }

    /**
     * Passing null removes the listener; setting it after the initial state avoids callbacks for
     * that state.
     */
    fun setToggleOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        (findViewById<SwitchCompat>(R.id.naw_tile_switch)).setOnCheckedChangeListener(listener)
    }
}
