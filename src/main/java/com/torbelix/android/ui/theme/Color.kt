/*
 * Holds the colour roles of the app theme in one immutable data class and fills it twice, as a
 * light and a dark palette with the same fields, so any role read from the current palette exists
 * in both. Colours are ARGB longs whose top byte is alpha, so 0xFF is opaque. Two standalone
 * colours sit outside the palettes.
 */
package com.torbelix.android.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The app's own colour roles, provided by ASBTheme through LocalAsbTheme and read as ASBTheme.colors.
 */
@Immutable
data class ASBColors(
    val primary: Color,
    val onPrimary: Color,
    val secondary: Color,
    val brand: Color,
    val onBrand: Color,
    val accent: Color,
    val onAccent: Color,
    val attention: Color,
    val onAttention: Color,
    val critical: Color,
    val yellow: Color,
    val background: Color,
    val onBackground: Color,
    val onBackgroundSecondary: Color,
    val onBackgroundMediumEmphasis: Color,
    val onBackgroundLight: Color,
    val onBackgroundExtraLight: Color,
    val onBackgroundDisabled: Color,
    val surface: Color,
    val surfaceDivider: Color,
    val onSurface: Color,
    val onSurfacePrimary: Color,
    val onSurfaceSecondary: Color,
    val onSurfaceLight: Color,
    val onSurfaceDisabled: Color,
    val textPrimary: Color,
    val subText: Color,
    val autocompleteSeparator: Color,
)

/**
 * Light palette: one green, 0xFF1B7F3B, serves primary, brand, accent and onSurfacePrimary, so
 * changing the brand green means changing all four. The translucent roles reuse onBackground's RGB
 * 1A1A1A with a lower alpha: 0x99 is 153/255, about 60%, for medium emphasis, and 0x61 is 97/255,
 * about 38%, for the disabled roles.
 */
val themeLight = ASBColors(
    primary = Color(0xFF1B7F3B),
    onPrimary = Color.White,
    secondary = Color(0xFF2F6FDE),
    brand = Color(0xFF1B7F3B),
    onBrand = Color.White,
    accent = Color(0xFF1B7F3B),
    onAccent = Color.White,
    attention = Color(0xFFE08A00),
    onAttention = Color.White,
    critical = Color(0xFFD32F2F),
    yellow = Color(0xFFF5C400),
    background = Color(0xFFFFFFFF),
    onBackground = Color(0xFF1A1A1A),
    onBackgroundSecondary = Color(0xFF5F6368),
    onBackgroundMediumEmphasis = Color(0x991A1A1A),
    onBackgroundLight = Color(0xFF8A8D91),
    onBackgroundExtraLight = Color(0xFFC4C7CA),
    onBackgroundDisabled = Color(0x611A1A1A),
    surface = Color(0xFFF2F3F5),
    surfaceDivider = Color(0xFFDADCE0),
    onSurface = Color(0xFF1A1A1A),
    onSurfacePrimary = Color(0xFF1B7F3B),
    onSurfaceSecondary = Color(0xFF5F6368),
    onSurfaceLight = Color(0xFF8A8D91),
    onSurfaceDisabled = Color(0x611A1A1A),
    textPrimary = Color(0xFF1A1A1A),
    subText = Color(0xFF5F6368),
    autocompleteSeparator = Color(0xFFDADCE0),
)

/**
 * Dark palette: the same roles with light text on dark backgrounds and dark on-colours over the
 * coloured roles. Its translucent roles use ECEDEE with the same 0x99 and 0x61 alphas, while
 * onBackgroundLight and onSurfaceLight keep the light palette's grey 0xFF8A8D91.
 */
val themeDark = ASBColors(
    primary = Color(0xFF4CC26E),
    onPrimary = Color(0xFF0F1A12),
    secondary = Color(0xFF7FA8F0),
    brand = Color(0xFF4CC26E),
    onBrand = Color(0xFF0F1A12),
    accent = Color(0xFF4CC26E),
    onAccent = Color(0xFF0F1A12),
    attention = Color(0xFFFFB23F),
    onAttention = Color(0xFF1A1200),
    critical = Color(0xFFFF6B6B),
    yellow = Color(0xFFFFD740),
    background = Color(0xFF121416),
    onBackground = Color(0xFFECEDEE),
    onBackgroundSecondary = Color(0xFFB0B3B8),
    onBackgroundMediumEmphasis = Color(0x99ECEDEE),
    onBackgroundLight = Color(0xFF8A8D91),
    onBackgroundExtraLight = Color(0xFF4A4D51),
    onBackgroundDisabled = Color(0x61ECEDEE),
    surface = Color(0xFF1E2124),
    surfaceDivider = Color(0xFF3A3D41),
    onSurface = Color(0xFFECEDEE),
    onSurfacePrimary = Color(0xFF4CC26E),
    onSurfaceSecondary = Color(0xFFB0B3B8),
    onSurfaceLight = Color(0xFF8A8D91),
    onSurfaceDisabled = Color(0x61ECEDEE),
    textPrimary = Color(0xFFECEDEE),
    subText = Color(0xFFB0B3B8),
    autocompleteSeparator = Color(0xFF3A3D41),
)

/**
 * Opaque black outside both palettes, so it stays the same in light and dark.
 */
val black = Color(0xFF000000)

/** Light thumb colour of the switches, the same in both themes. */
val LightBackground = Color(0xFFFFFFFF)
