/*
 * Gives the app's theme values. Colours come from the composition through LocalAsbTheme, while
 * typography and shapes are single fixed instances created with the ASBTheme object.
 */
package com.torbelix.android.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * What the composables read as ASBTheme.colors, .typography (also .typo) and .shapes; the colours are those
 * that the ASBTheme composable provides.
 */
object ASBTheme {
    /**
     * The getter is a read-only composable, so colors can be read only during composition, and it
     * returns the ASBColors the nearest provider supplies.
     */
    val colors: ASBColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAsbTheme.current

    val typography = ASBTypography()

    /**
     * Another name for typography; both return the same instance.
     */
    val typo: ASBTypography
        get() = typography

    val shapes = ASBShapes()
}

/**
 * body1 and body2 copy Material's default Typography. The other styles set only weight and size,
 * leaving family and colour unspecified.
 */
class ASBTypography(
    val body1: TextStyle = Typography().body1,
    val body2: TextStyle = Typography().body2,
    val bold16: TextStyle = TextStyle(fontWeight = FontWeight.Bold, fontSize = 16.sp),
    val heading5: TextStyle = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 20.sp),
)

/**
 * Corner radii in dp, applied to all four corners.
 */
class ASBShapes(
    val card: RoundedCornerShape = RoundedCornerShape(8.dp),
    val secondary: RoundedCornerShape = RoundedCornerShape(12.dp),
    val separator: RoundedCornerShape = RoundedCornerShape(1.dp),
    val smallButton: RoundedCornerShape = RoundedCornerShape(4.dp),
)

val asbTentaFontFamily: FontFamily = FontFamily.Default
