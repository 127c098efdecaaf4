/*
 * Draws a badge over the image of an ImageFilterView: either a scaled square icon, or an
 * ellipsized text label on a rounded fill with an optional outline. Style attributes seed the
 * sizes, colors, text and icon in init. The public setters change that state and call markDirty,
 * which sets a flag and invalidates the view. onDraw renders the badge into a cached bitmap only
 * while that flag is set. On every frame it then draws the cached bitmap at an offset chosen from
 * the gravity bits and the drawable bounds, relative to the center of the clip bounds. An icon,
 * when present, takes the place of the text.
 */
package com.torbelix.android.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.torbelix.android.ui.R
import kotlin.math.max

@Suppress("MemberVisibilityCanBePrivate")
open class BadgedImageButton @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ImageFilterView(context, attrs, defStyleAttr) {

    /**
     * Badge shape in bitmap coordinates, rebuilt on each dirty draw; its width grows with the
     * text.
     */
    private var badgeRect: RectF? = null
    /**
     * Cached rendering of the badge, reused by every draw until markDirty sets dirty again; the
     * setters treat null here as never drawn and always mark dirty in that case.
     */
    private var badgeBitmap: Bitmap? = null
    private var badgeCanvas: Canvas? = null
    /**
     * Reused buffer for the canvas clip, so onDraw allocates no Rect per frame.
     */
    private val clipBounds = Rect()
    /**
     * Starts true so the first draw builds the bitmap.
     */
    private var dirty: Boolean = true

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Used only for ellipsizing; paint does the measuring and drawing.
     */
    private val textPaint: TextPaint = TextPaint(paint)
    private val textBounds: Rect = Rect()

    private val badgePadding: Int =
        this.context.resources.getDimensionPixelSize(R.dimen.badge_padding)

    private var textSize: Int = 0
    @ColorInt private var textColor: Int = 0

    /**
     * Badge height in pixels; also the side of the square icon bitmap and the base for the text
     * width limit.
     */
    private val badgeSize: Float

    @ColorInt private var badgeColor: Int = 0

    /**
     * Half the badge height, so the short ends of the rounded rect are full semicircles.
     */
    private val cornerRadius: Int

    private var badgeText: String? = null

    private var strokeWidth: Float = 0.0f

    @ColorInt private var strokeColor: Int = 0

    private var badgeIconBitmap: Bitmap? = null

    private var badgeGravity: Int
    private var drawableBounds: Rect
    /**
     * Half the stroke width, computed once in init from the initial strokeWidth.
     */
    private val strokeInset: Float

    init {
        val styledAttributes =
            this.context.obtainStyledAttributes(attrs, R.styleable.BadgedImageButton, defStyleAttr, 0)

        this.textSize = styledAttributes.getDimensionPixelSize(
            R.styleable.BadgedImageButton_badgeTextSize,
            this.context.resources.getDimensionPixelSize(R.dimen.badge_text_size)
        )

        this.badgeSize = styledAttributes.getDimensionPixelSize(
                R.styleable.BadgedImageButton_badgeSize,
                this.context.resources.getDimensionPixelSize(R.dimen.badge_height)
        ).toFloat()

        this.cornerRadius = (this.badgeSize / 2).toInt()

        // Without the attribute the badge has no text, and onDraw skips the badge unless an icon
        // is set.
        this.badgeText = if (styledAttributes.hasValue(R.styleable.BadgedImageButton_badgeText)) {
            styledAttributes.getString(R.styleable.BadgedImageButton_badgeText)
        } else {
            null
        }

        // With a badge height of 16 px the text is cut to fit 20 px, ending in an ellipsis.
        this.badgeText?.let {
            badgeText =
                TextUtils.ellipsize(
                        it,
                        this.textPaint,
                                // The text width is limited to 5/4 of the badge height.
                                badgeSize * 5 / 4, TextUtils.TruncateAt.END
                        )
                        .toString()
        }

        this.textColor = styledAttributes.getColor(R.styleable.BadgedImageButton_badgeTextColor, -1)

        this.badgeColor = styledAttributes.getColor(
            R.styleable.BadgedImageButton_badgeColor,
            this.context.getColor(R.color.critical)
        )

        this.strokeWidth = styledAttributes.getDimensionPixelSize(
                R.styleable.BadgedImageButton_strokeWidth,
                this.resources.getDimensionPixelSize(R.dimen.border_width_slim)
        ).toFloat()
        this.strokeColor = styledAttributes.getColor(
                R.styleable.BadgedImageButton_strokeColor, -1
        )

        // 0 means the attribute is absent; a set icon is decoded and scaled to a badgeSize square
        // without filtering.
        val iconResId = styledAttributes.getResourceId(R.styleable.BadgedImageButton_badgeIcon, 0)
        this.badgeIconBitmap =
            if (iconResId != 0) {
                Bitmap.createScaledBitmap(
                        BitmapFactory.decodeResource(resources, iconResId),
                        badgeSize.toInt(),
                        badgeSize.toInt(),
                        false
                )
            } else {
                null
            }

        badgeGravity = styledAttributes.getInt(R.styleable.BadgedImageButton_badgeGravityT, 18)

        this.badgeGravity = 34
        // Recycled once every attribute is read; the typed array can't be used after this.
        styledAttributes.recycle()

        this.paint.style = Paint.Style.FILL
        this.paint.textAlign = Paint.Align.LEFT
        this.paint.textSize = this.textSize.toFloat()

        this.textPaint.textSize = this.textSize.toFloat()

        // Read from the current drawable so the field reflects any image already set;
        // setImageDrawable keeps it current afterwards.
        this.drawableBounds = this.drawable?.bounds ?: Rect(0, 0, 0, 0)
        this.strokeInset = this.strokeWidth / 2.0f
    }

    /**
     * defStyleRes is not passed on; only attrs and defStyleAttr reach the styled attribute lookup.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        this(context, attrs, defStyleAttr)

    /**
     * A resource id of 0 clears the icon; otherwise the decoded bitmap goes to the Bitmap
     * overload, which scales it and marks the badge dirty, or clears the icon if decoding yields
     * null.
     */
    fun setBadgeIcon(@DrawableRes iconRes: Int) {
        if (iconRes == 0) {
            this.badgeIconBitmap = null
            markDirty()
        } else {
            try {
                this.setBadgeIcon(BitmapFactory.decodeResource(this.resources, iconRes))
            } catch (e: Exception) {
                // The previous badge icon is kept.
            }
        }
    }

    /**
     * Scales any bitmap to a badgeSize square so onDraw can draw it at the origin; null clears it.
     */
    fun setBadgeIcon(badgeIcon: Bitmap?) {
        if (badgeIcon == null) {
            this.badgeIconBitmap = null
            markDirty()
        } else {
            try {
                this.badgeIconBitmap =
                    Bitmap.createScaledBitmap(badgeIcon, badgeSize.toInt(), badgeSize.toInt(), false)
                markDirty()
            } catch (e: Exception) {
                // The previous badge icon is kept.
            }
        }
    }

    /**
     * The next onDraw rebuilds the cached badge bitmap because of this flag.
     */
    fun markDirty() {
        dirty = true
        this.invalidate()
    }

    /**
     * Final, so subclasses can't skip the badge; the image is drawn first, so the badge sits on
     * top of it.
     */
    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn, and the cache is left as it is, when there is neither text nor icon.
        if (this.badgeText != null || this.badgeIconBitmap != null) {
            canvas.getClipBounds(this.clipBounds)
            val badge =
                when {
                    this.dirty -> {
                        // Badge width is at least its height and widens to the current text bounds
                        // plus padding on both sides; e.g. height 16, text bounds 30 wide and
                        // padding 4 give 38.
                        val dynamicWidth = max(this.badgeSize, (this.textBounds.width() + (this.badgePadding * 2)).toFloat())
                        this.badgeRect = RectF(
                            0.0f, 0.0f,
                            dynamicWidth,
                            this.badgeSize
                        )
                        // The bitmap is larger than badgeRect by twice the stroke width on each
                        // axis.
                        this.badgeBitmap =
                            Bitmap.createBitmap(
                                (this.badgeRect!!.width() + (2 * this.strokeWidth)).toInt(),
                                    (this.badgeRect!!.height() + (2 * this.strokeWidth)).toInt(),
                                Bitmap.Config.ARGB_8888
                            )
                        this.badgeCanvas = Canvas(this.badgeBitmap!!)
                        // An icon wins over text: only the icon is drawn, with no fill, text or
                        // outline.
                        if (this.badgeIconBitmap != null) {
                            this.badgeCanvas!!.drawBitmap(
                                this.badgeIconBitmap!!, 0.0f, 0.0f, this.paint
                            )
                        } else if (this.badgeText != null) {
                            this.paint.getTextBounds(this.badgeText!!, 0, this.badgeText!!.length, this.textBounds)
                            this.paint.color = this.badgeColor
                            this.paint.style = Paint.Style.FILL
                            // The fill is inset by the stroke width on every side within
                            // badgeRect.
                            this.badgeCanvas!!.drawRoundRect(
                                this.strokeWidth, this.strokeWidth,
                                    this.badgeRect!!.width() - this.strokeWidth,
                                    this.badgeRect!!.height() - this.strokeWidth,
                                this.cornerRadius.toFloat(),
                                this.cornerRadius.toFloat(),
                                this.paint
                            )
                            this.paint.strokeWidth = 0.0f
                            this.paint.color = this.textColor
                            this.paint.getTextBounds(
                                this.badgeText!!, 0, this.badgeText!!.length, this.textBounds
                            )
                            // Centers the glyphs horizontally: e.g. badge width 20, text bounds
                            // left 1 and width 10 give x = 10 - 5 - 1 = 4.
                            val xPos = this.badgeRect!!.width() / 2.0f -
                                        this.textBounds.width() / 2.0f -
                                        this.textBounds.left
                            // Places the baseline so the glyph box is vertically centered: height
                            // 20, bounds top -9 and bottom 1 give y = 10 + 5 - 1 = 14, so the
                            // glyphs span 5 to 15.
                            val yPos = this.badgeRect!!.height() / 2.0f +
                                        this.textBounds.height() / 2.0f -
                                        this.textBounds.bottom
                            this.badgeCanvas!!.drawText(
                                this.badgeText!!,
                                xPos,
                                yPos,
                                this.paint
                            )
                            // The outline is skipped when it has no width or would match the fill
                            // color.
                            if (this.strokeWidth > 0.0f && this.strokeColor != this.badgeColor) {
                                this.paint.color = this.strokeColor
                                this.paint.style = Paint.Style.STROKE
                                this.paint.strokeWidth = this.strokeWidth
                                // The stroke is centered on a path inset by half its width, so its
                                // outer edge stays inside the bitmap; the corner radius grows by
                                // the same half width.
                                this.badgeCanvas!!.drawRoundRect(
                                    this.strokeInset, this.strokeInset,
                                        this.badgeRect!!.width() - this.strokeInset,
                                        this.badgeRect!!.height() - this.strokeInset,
                                    this.cornerRadius + this.strokeInset, this.cornerRadius + this.strokeInset, this.paint
                                )
                            }
                        }
                        // Cleared only after the bitmap is complete, so later frames reuse it.
                        this.dirty = false
                        this.badgeBitmap
                    }
                    else -> this.badgeBitmap
                }

            // Gravity is tested bitwise ("and" binds tighter than ==). If all bits of 3 are set,
            // the badge shifts left by half its width; otherwise bit 1 shifts it left by six
            // eighths of the drawable width; otherwise it shifts right by one eighth. For example,
            // a 96 px drawable gives -72 or 12.
            val translationX =
                when {
                    3 == this.badgeGravity and 3 ->
                        ((-badge!!.width) shr 1).toFloat()
                    1 == this.badgeGravity and 1 ->
                        ((this.drawableBounds.width() shr 3) * -6).toFloat()
                    else ->
                        ((this.drawableBounds.width() shr 3) * 1).toFloat()
                }
            // Vertically the same scheme applies: if all bits of 48 are set, the badge shifts up
            // by half its height; otherwise bit 16 shifts it up by two thirds of the drawable
            // height; otherwise it shifts down by a fifth of that. For example, a 96 px drawable
            // gives -64 or 12.8.
            val translationY =
                when {
                    48 == this.badgeGravity and 48 ->
                        ((-badge!!.height) shr 1).toFloat()
                    16 == this.badgeGravity and 16 ->
                        ((this.drawableBounds.height() shl 1).toFloat() / 3) * -1.0f
                    else ->
                        ((this.drawableBounds.height() shl 1).toFloat() / 3) * 0.2f
                }
            // Offsets are relative to the clip bounds center, so with both half-size shifts the
            // badge is centered there.
            canvas.drawBitmap(
                badge!!,
                translationX + this.clipBounds.centerX(),
                translationY + this.clipBounds.centerY(),
                null
            )
        }
    }

    @Suppress("unused")
    fun setBadgeColor(@ColorInt badgeColor: Int) {
        // Skips the redraw only when the bitmap already exists and the color is unchanged; the
        // stroke color, stroke width and text color setters follow the same rule.
        if (this.badgeBitmap == null || badgeColor != this.badgeColor) {
            this.badgeColor = badgeColor
            markDirty()
        }
    }

    @Suppress("unused")
    fun setBadgeGravity(badgeGravity: Int) {
        this.badgeGravity = badgeGravity
    }

    @Suppress("unused")
    fun setBadgeIconVector(@DrawableRes iconRes: Int) {
        val drawable: Drawable? = AppCompatResources.getDrawable(context, iconRes)
        // An id of 0 or a null drawable clears the icon.
        if (iconRes == 0 || drawable == null) {
            this.badgeIconBitmap = null
            markDirty()
            return
        }
        try {
            val bitmap =
                Bitmap.createBitmap(
                    drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            setBadgeIcon(bitmap)
        } catch (e: Exception) {
            // The previous badge icon is kept.
        }
    }

    @Suppress("unused")
    fun setBadgeText(badgeText: String?) {
        var t: String? = null

        if (badgeText != null) {
            t =
                TextUtils.ellipsize(
                                badgeText,
                                this.textPaint,
                                        // The text width is limited to 5/4 of the badge height.
                                        badgeSize * 5 / 4, TextUtils.TruncateAt.END
                                )
                                .toString()
        }
        // Returns early only once a bitmap exists and the text is unchanged: either both are null,
        // or both are non-null and equal.
        if (this.badgeBitmap != null &&
                        ((this.badgeText == null && t == null) || (this.badgeText != null && t != null)) &&
                        (t === null || t == this.badgeText)) {
            return
        }
        this.badgeText = t
        markDirty()
    }

    /**
     * Keeps drawableBounds in step with the image, since onDraw sizes the badge offsets from it.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        this.drawableBounds = drawable?.bounds ?: Rect(0, 0, 0, 0)
    }

    @Suppress("unused")
    fun setStrokeColor(@ColorInt strokeColor: Int) {
        if (badgeBitmap == null || strokeColor != this.strokeColor) {
            this.strokeColor = strokeColor
            markDirty()
        }
    }

    @Suppress("unused")
    fun setStrokeWidth(strokeWidth: Float) {
        if (badgeBitmap == null || strokeWidth != this.strokeWidth) {
            this.strokeWidth = strokeWidth
            markDirty()
        }
    }

    @Suppress("unused")
    fun setTextColor(@ColorInt textColor: Int) {
        if (badgeBitmap == null || textColor != this.textColor) {
            this.textColor = textColor
            markDirty()
        }
    }

    @Suppress("unused")
    fun setTextSize(defTextSize: Int) {
        this.textSize = defTextSize
        this.paint.textSize = this.textSize.toFloat()
        this.textPaint.textSize = this.textSize.toFloat()
    }

    companion object {
        /**
         * 51 passes both the 3 and the 48 gravity tests in onDraw, so the badge is centered on the
         * clip bounds.
         */
        const val CENTER = 51
    }
}
