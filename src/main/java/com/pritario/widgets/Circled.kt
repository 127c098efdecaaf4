/*
 * Draws a highlight around a view: two circles share a centre at the view's visible on-screen
 * region, with optional heading and description text underneath. The constructor converts the dp
 * sizes to pixels, scales them by sizeMultiplier and, only when both texts are non-empty, works
 * out two squares that bound the text area and builds a CircleContent. draw() paints the inner
 * circle and then the outer circle with one shared paint. It then asks CircleContent to draw its
 * text at a left edge chosen from the gravity and layout direction.
 */
package com.pritario.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.graphics.withTranslation
import kotlin.math.hypot

internal class Circled(
    viewToHighlight: View,
    headingText: String = "",
    descriptionText: String = "",
    contentGravity: Int = Gravity.START,
    contentColour: Int = Color.TRANSPARENT,
    outerCircleColour: Int,
    outerCircleRadiusDp: Float,
    innerCirclePaddingDp: Float,
    sizeMultiplier: Float
) : ExhibitHighlightingBackground(viewToHighlight) {

    /**
     * Both circles use this paint. SRC_OUT keeps source pixels only where the destination is
     * transparent, so what each circle shows depends on what is already on the canvas, including
     * the inner circle drawn just before the outer one.
     */
    private val circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = outerCircleColour
        style = Paint.Style.FILL
        alpha = 240
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    private val innerCircleRadius: Float  // Pixels
    private val outerCircleRadius: Float  // Pixels

    private val contentGravity: Int

    /**
     * These three are set only in the branch where both texts are non-empty, so draw() must check
     * content before reading any of them.
     */
    private lateinit var content: CircleContent
    private lateinit var innerCircleBoundaryBox: RectF
    private lateinit var outerCircleBoundaryBox: RectF

    init {

        val resources = viewToHighlight.context.resources
        // For example, 8dp at a density of 2 with sizeMultiplier 1 gives 16px.
        val innerCirclePadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            innerCirclePaddingDp,
            resources.displayMetrics
        ) * sizeMultiplier
        // The radius is half the visible width, scaled, plus the padding. For an 80px-wide view
        // with 16px padding: 80 / 2 * 1 + 16 = 56px.
        innerCircleRadius =
            getRegionOfScreenViewIsLocatedToHighlight().width() / 2f * sizeMultiplier + innerCirclePadding

        outerCircleRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            outerCircleRadiusDp,
            resources.displayMetrics
        ) * sizeMultiplier

        this.contentGravity = contentGravity
        setLayoutDirection(viewToHighlight.layoutDirection)

        // With an empty heading or description, no boxes or content are built and draw() shows
        // only the two circles.
        if (headingText.isNotEmpty() && descriptionText.isNotEmpty()) {
            val location = getRegionOfScreenViewIsLocatedToHighlight()
            innerCircleBoundaryBox = calculateRegionCoveredBySmallestSquareThatCanWrapAroundCircle(
                circleCenterX = location.exactCenterX(),
                circleCenterY = location.exactCenterY(),
                circleDiameter = innerCircleRadius * 2f
            )
            outerCircleBoundaryBox = calculateRegionCoveredByBiggestSquareThatCanFitInsideCircle(
                circleCenterX = location.exactCenterX(),
                circleCenterY = location.exactCenterY(),
                circleRadius = outerCircleRadius
            )
            content = CircleContent(
                context = viewToHighlight.context,
                headingText = headingText,
                descriptionText = descriptionText,
                contentColour = contentColour,
                contentSizeMultiplier = sizeMultiplier,
                maxHeight = (outerCircleBoundaryBox.bottom - innerCircleBoundaryBox.bottom),
                maxWidth = outerCircleBoundaryBox.width() / 2,
                isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
            )
        }
    }

    fun calculateRegionCoveredByBiggestSquareThatCanFitInsideCircle(
        circleCenterX: Float,
        circleCenterY: Float,
        circleRadius: Float
    ): RectF {

        // The side is the radius times root two, truncated to whole pixels, and then halved. For a
        // radius of 100: hypot gives 141.42, truncation gives 141, and half is 70.5, so the square
        // spans centre ±70.5.
        val bisectionLength = hypot(
            circleRadius.toDouble(),
            circleRadius.toDouble()
        ).toFloat().toInt() / 2f

        return RectF().apply {
            left = circleCenterX - bisectionLength
            right = circleCenterX + bisectionLength
            top = circleCenterY - bisectionLength
            bottom = circleCenterY + bisectionLength
        }
    }

    fun calculateRegionCoveredBySmallestSquareThatCanWrapAroundCircle(
        circleCenterX: Float,
        circleCenterY: Float,
        circleDiameter: Float
    ): RectF {

        // The square's side equals the diameter, so each edge touches the circle.
        val bisectionLength = circleDiameter / 2f

        return RectF().apply {
            left = circleCenterX - bisectionLength
            right = circleCenterX + bisectionLength
            top = circleCenterY - bisectionLength
            bottom = circleCenterY + bisectionLength
        }
    }

    override fun draw(canvas: Canvas) {
        val location = getRegionOfScreenViewIsLocatedToHighlight()
        canvas.drawCircle(
            location.exactCenterX(),
            location.exactCenterY(),
            innerCircleRadius,
            circlePaint
        )
        canvas.drawCircle(
            location.exactCenterX(),
            location.exactCenterY(),
            outerCircleRadius,
            circlePaint
        )
        if (this::content.isInitialized) {
            // The text starts just below the square that wraps the inner circle.
            val top = innerCircleBoundaryBox.bottom
            // START in LTR and END in RTL both begin at the outer square's left edge. The other
            // two cases begin at its centre, which places the half-width text on the start side or
            // the end side as the gravity asks.
            val left =
                if (contentGravity == Gravity.START) {
                    if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                        outerCircleBoundaryBox.left
                    } else {
                        outerCircleBoundaryBox.centerX()
                    }
                } else {
                    if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                        outerCircleBoundaryBox.centerX()
                    } else {
                        outerCircleBoundaryBox.left
                    }
                }
            content.drawContent(canvas, left, top)
        }
    }

    /**
     * The drawable reports itself as transparent because it paints only circles and text over an
     * otherwise empty area.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    /**
     * This replaces the alpha of 240 set at construction and applies to both circles at once.
     */
    override fun setAlpha(alpha: Int) {
        circlePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circlePaint.colorFilter = colorFilter
    }

    /**
     * Lays out the heading and the description as StaticLayouts fitted to a height and width
     * budget, then draws them stacked at a given point. The description is laid out only after the
     * heading, using whatever height the heading leaves.
     */
    class CircleContent(
        context: Context,
        headingText: String,
        descriptionText: String,
        contentColour: Int,
        contentSizeMultiplier: Float,
        maxHeight: Float,
        maxWidth: Float,
        isRtl: Boolean
    ) {

        /**
         * The heading is limited to two lines, and it appears only if the height allows at least
         * two lines of it.
         */
        val maxHeadingLines = 2
        private lateinit var headingTextLayout: StaticLayout
        private lateinit var descriptionTextLayout: StaticLayout

        init {
            val headingTextAttributes = context.obtainStyledAttributes(
                R.style.TextAppearance_Norton_Subtitle2,
                R.styleable.TextAppearance
            )
            val headingTextSize =
                headingTextAttributes.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0)

            // This check uses the unscaled heading size. If fewer than two lines fit, neither
            // layout is created and drawContent draws nothing.
            if (calculateMaxTextLines(
                    textSize = headingTextSize.toFloat(),
                    availableVerticalPixels = maxHeight
                ) >= maxHeadingLines
            ) {

                val secondaryTextAttributes = context.obtainStyledAttributes(
                    R.style.TextAppearance_Norton_Body2,
                    R.styleable.TextAppearance
                )
                val secondaryTextSize =
                    secondaryTextAttributes.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0)

                val headingTextPaint = TextPaint().apply {
                    textSize = headingTextSize * contentSizeMultiplier
                    val headingTextTypeface =
                        headingTextAttributes.getFont(R.styleable.TextAppearance_android_fontFamily)
                    typeface = headingTextTypeface
                    color = contentColour
                }

                val contentMaxWidth = maxWidth.toInt()

                headingTextLayout = getStaticLayout(
                    text = headingText,
                    textPaint = headingTextPaint,
                    maxTextLines = maxHeadingLines,
                    width = contentMaxWidth,
                    isRtl = isRtl
                )

                // The description gets only the height left below the actual laid-out heading,
                // which may be one line or two.
                val availableHeight =
                    maxHeight - headingTextLayout.height
                val maxSecondaryLines = calculateMaxTextLines(
                    textSize = secondaryTextSize.toFloat(),
                    availableVerticalPixels = availableHeight
                )

                // With no room for even one line, the description layout stays unset and only the
                // heading is drawn.
                if (maxSecondaryLines > 0) {
                    val subtitle2Paint = TextPaint().apply {
                        textSize = secondaryTextSize * contentSizeMultiplier
                        typeface = secondaryTextAttributes.getFont(R.styleable.TextAppearance_android_fontFamily)
                        color = contentColour
                    }

                    descriptionTextLayout = getStaticLayout(
                        text = descriptionText,
                        textPaint = subtitle2Paint,
                        maxTextLines = maxSecondaryLines,
                        width = contentMaxWidth,
                        isRtl = isRtl
                    )
                }
            }
        }

        /**
         * The line count is height divided by text size, truncated. For example, 90px of height
         * with 28px text gives 3 lines. Zero or negative height gives 0.
         */
        fun calculateMaxTextLines(textSize: Float, availableVerticalPixels: Float): Int {
            return if (availableVerticalPixels > 0) {
                (availableVerticalPixels / textSize).toInt()
            } else 0
        }

        fun getStaticLayout(
            text: String,
            textPaint: TextPaint,
            maxTextLines: Int,
            width: Int,
            isRtl: Boolean
        ): StaticLayout {
            // Text that overflows maxTextLines is cut with an ellipsis at the end. Direction
            // follows isRtl rather than detecting it from the text.
            return StaticLayout.Builder
                .obtain(text, 0, text.length, textPaint, width)
                .setTextDirection(
                    if (isRtl) TextDirectionHeuristics.RTL
                    else TextDirectionHeuristics.LTR
                )
                .setMaxLines(maxTextLines)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build()
        }

        fun drawContent(canvas: Canvas, x: Float, y: Float) {
            if (this::headingTextLayout.isInitialized) {
                val headingStartY = y
                // Translation moves the layout's origin to (x, y), because a StaticLayout draws
                // from its own top-left at 0,0.
                canvas.withTranslation(x, headingStartY) {
                    headingTextLayout.draw(this)
                }
            }
            if (this::descriptionTextLayout.isInitialized) {
                // The description layout is only ever assigned after the heading layout, so the
                // heading height is set whenever this branch runs.
                val secondaryStartY = y + headingTextLayout.height
                canvas.withTranslation(x, secondaryStartY) {
                    descriptionTextLayout.draw(this)
                }
            }
        }
    }

    private companion object
}
