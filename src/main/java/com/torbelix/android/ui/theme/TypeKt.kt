/*
 * Builds a fixed set of Material Typography values, each a top-level val that groups a few
 * TextStyles under Material slot names such as h1, body1, button and caption. All of them are
 * created together when the TypeKt class is first touched and are never changed afterwards, so
 * callers just read a property and pick a slot. A slot that a val does not pass keeps Material's
 * default style. A slot that is passed is replaced whole, so attributes its TextStyle omits are
 * left unset and are not inherited from the default for that slot. The JvmName annotation keeps
 * the generated class name TypeKt, so Java code reaches each value as a static getter on that
 * class.
 */
@file:JvmName("TypeKt")

package com.torbelix.android.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * Sets only two slots: body1 is 20.sp SemiBold (weight 600) and body2 is 16.sp Normal (weight
 * 400). Both leave textAlign unset, so the alignment comes from the Text call or the layout
 * default, not from this style.
 */
val bottomSheetInitType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp
    )
)

/**
 * Slot names do not give size order here. body2 is 18.sp SemiBold and body1 is 16.sp Bold, so
 * choose slots by the values below, not by Material's usual hierarchy. The largest slot is h1 at
 * 36.sp, then h2 at 28.sp and button at 22.sp.
 */
val splashScreenType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 36.sp
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 28.sp,
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 22.sp
    )
)

/**
 * No style names a fontFamily, but the Typography constructor fills a missing family with its
 * default of FontFamily.Default, so the result matches vals that spell it out. FontWeight.W700 is
 * the same weight as Bold. Sizes run caption 16.sp, subtitle2 14.sp, subtitle1 12.sp, all aligned
 * Start.
 */
val settingsType = Typography(
    subtitle1 = TextStyle(
        fontSize = 12.sp,
        letterSpacing = 0.5.sp,
        textAlign = TextAlign.Start
    ),
    subtitle2 = TextStyle(
        fontWeight = FontWeight.W700,
        fontSize = 14.sp,
        letterSpacing = 0.5.sp,
        textAlign = TextAlign.Start
    ),
    caption = TextStyle(
        fontSize = 16.sp,
        letterSpacing = 0.5.sp,
        textAlign = TextAlign.Start
    )
)

/**
 * Every slot is aligned Start. subtitle1 sets no weight, so it stays unset unless a merged style
 * supplies one. caption (16.sp Bold) and subtitle1 (16.sp) share a size and differ only in weight.
 */
val alertDialogType = Typography(
    subtitle1 = TextStyle(
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
    body1 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp,
        textAlign = TextAlign.Start
    ),
    caption = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    )
)

/**
 * Passes only body1 at 14.sp, aligned Start. Every other slot keeps Material's default.
 */
val dropDownMenuItemType = Typography(
    body1 = TextStyle(
        fontSize = 14.sp,
        textAlign = TextAlign.Start
    )
)

/**
 * h1 puts a 23.sp line height on a 20.sp font, which leaves 3.sp of leading per line. subtitle1
 * puts 24.sp on 14.sp, so three wrapped lines take 72.sp. button sets no fontSize, so its size
 * comes from whatever style it is merged with or the text system's fallback.
 */
val upsellCardType = Typography(
  h1 = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.SemiBold,
      fontSize = 20.sp,
      lineHeight = 23.sp,
      letterSpacing = 0.0125.sp, // 1.25%
      textAlign = TextAlign.Center
  ),
  subtitle1 = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.Normal,
      fontSize = 14.sp,
      lineHeight = 24.sp,
      letterSpacing = 0.0178571429.sp, // 1.78%
      textAlign = TextAlign.Center,
  ),
  button = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.SemiBold,
      textDecoration = TextDecoration.Underline,
      textAlign = TextAlign.Center
  )
)

/**
 * subtitle1 and body1 have identical attributes: 14.sp Normal, centred. They are separate
 * TextStyle instances, so editing one slot does not change the other.
 */
val webShieldType = Typography(
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * body1 gives a 16.sp font an 18.sp line height, so each line is 18.sp tall and three lines take
 * 54.sp. textAlign is unset.
 */
val vpnLocationType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 18.sp
    ),
)

/**
 * Sets eight slots, which is most of Material's set. h1 at 28.sp on a 36.sp line and body2 at
 * 20.sp on a 24.sp line carry the largest text. button and caption share 16.sp on 28.sp lines,
 * centred, and caption is also underlined. h4 (16.sp Bold) is the only slot with no alignment.
 */
val onboardingType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
        lineHeight = 36.sp,
        textAlign = TextAlign.Center
    ),
    h4 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    ),
    subtitle2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        lineHeight = 28.sp,
        textAlign = TextAlign.Center
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 16.sp,
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 24.sp
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 28.sp,
        textAlign = TextAlign.Center
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 28.sp,
        textDecoration = TextDecoration.Underline,
        textAlign = TextAlign.Center
    )
)

/**
 * Both slots are Bold and centred, at 28.sp for body1 and 24.sp for body2. No fontFamily is given,
 * so the constructor's default family fills it in.
 */
val proTypeTitle = Typography(
    body1 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
        textAlign = TextAlign.Center
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * A centred SemiBold pair, with body1 at 17.sp and body2 at 16.sp, so they are only 1.sp apart.
 */
val proTypeSubtitle = Typography(
    body1 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 17.sp,
        textAlign = TextAlign.Center
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * body1 and caption are both 14.sp and centred, and differ only in weight: 400 for Normal against
 * 600 for SemiBold. body2 is the smallest slot here at 12.sp SemiBold.
 */
val proTypeChoose = Typography(
    body1 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    ),
    caption = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Sets one slot: body1 at 13.sp SemiBold, centred.
 */
val proTypeBenefitText = Typography(
    body1 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 13.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Has the same shape as proTypeTitle (Bold, centred body1 and body2), but at 20.sp and 18.sp
 * instead of 28.sp and 24.sp.
 */
val upsellV1TitleType = Typography(
    body1 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * A centred Normal pair at 18.sp for body1 and 16.sp for body2. Neither slot sets a fontFamily, so
 * the constructor default applies.
 */
val upsellV1SubtitleType = Typography(
    body1 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * body1 is 16.sp Bold and body2 is a smaller 13.sp SemiBold, both centred.
 */
val upsellMoneyBackTextType = Typography(
    body1 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 13.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * h1 and h2 name FontFamily.Default and body1 does not, but the constructor gives body1 that same
 * default family, so all three slots render in one family. The sizes are 28.sp, 24.sp and 14.sp.
 */
val upsellV4BillingTextType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
        textAlign = TextAlign.Center
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
        textAlign = TextAlign.Center
    ),
    body1 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Neither slot sets textAlign or fontFamily. Both are SemiBold and differ only in size, 14.sp
 * against 13.sp.
 */
val upsellV3BulletType = Typography(
    body1 = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
    ),
    body2 = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold
    )
)

/**
 * Only h5 sets a weight (SemiBold). The other five slots leave fontWeight unset. subtitle1 adds
 * 0.7.sp to each glyph's advance, so a six-character string grows by roughly 4.2.sp. body1 (24.sp)
 * and body2 (16.sp) set no alignment.
 */
val pinCodeType = Typography(
    h5 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 15.sp,
        textAlign = TextAlign.Center
    ),
    h6 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 10.sp,
        textAlign = TextAlign.Center
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
        letterSpacing = 0.7.sp
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 24.sp
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 16.sp
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 17.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * All four headings are Normal weight and centred, but the sizes do not follow heading level: h1
 * is 16.sp, h2 12.sp, h3 13.sp and h4 15.sp. h4 is the only underlined slot.
 */
val aboutType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    ),
    h3 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        textAlign = TextAlign.Center
    ),
    h4 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        textAlign = TextAlign.Center,
        textDecoration = TextDecoration.Underline
    )
)

/**
 * Three headings aligned Start, shrinking from h1 at 17.sp to h2 at 13.sp and h3 at 10.sp, all
 * Normal weight.
 */
val appWidgetsType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 17.sp,
        textAlign = TextAlign.Start
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        textAlign = TextAlign.Start
    ),
    h3 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 10.sp,
        textAlign = TextAlign.Start
    )
)

/**
 * Small centred sizes that do not follow heading level: h1 is 9.sp, h2 11.sp and h3 10.sp. Only h3
 * is SemiBold.
 */
val browserMenuItemType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 9.sp,
        textAlign = TextAlign.Center
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 11.sp,
        textAlign = TextAlign.Center
    ),
    h3 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 10.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Each slot sets a lineHeight. h1 has 30.sp on 23.sp, which leaves 7.sp of leading. button's line
 * height equals its 14.sp size, so it gets no extra leading. All slots except button are aligned
 * Start.
 */
val spcType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 23.sp,
        lineHeight = 30.sp,
        textAlign = TextAlign.Start
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 16.sp,
        textAlign = TextAlign.Start
    ),
    h3 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 12.sp,
        lineHeight = 14.sp,
        textAlign = TextAlign.Start
    ),
    h4 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 18.sp,
        textAlign = TextAlign.Start
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 14.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Sets nine slots. The h-levels and button and caption are centred, while both subtitles and body1
 * are aligned Start. h6 puts a 28.sp line height on a 13.sp font, so each line carries 15.sp of
 * leading. caption, at 10.sp Bold, is the smallest slot.
 */
val securityScanType = Typography(
    h3 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 23.sp,
        textAlign = TextAlign.Center,
        letterSpacing = 0.0125.sp, // 1.25%
    ),
    h4 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        lineHeight = 22.sp,
        textAlign = TextAlign.Center,
        letterSpacing = 0.0125.sp // 1.25%
    ),
    h5 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        textAlign = TextAlign.Center,
        letterSpacing = 0.0178571429.sp, // 1.78%
    ),
    h6 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 13.sp,
        lineHeight = 28.sp,
        textAlign = TextAlign.Center,
        letterSpacing = 0.0178571429.sp, // 1.78%
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        textAlign = TextAlign.Start,
        letterSpacing = 0.0125.sp // 1.25%
    ),
    subtitle2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        textAlign = TextAlign.Start,
        letterSpacing = 0.009375.sp, // 0.94%
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Start,
        letterSpacing = 0.0178571429.sp, // 1.78%
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 10.sp,
        textAlign = TextAlign.Center,
    )
)

/**
 * Three centred Normal slots at 15.sp for h1, 14.sp for caption and 13.sp for subtitle1.
 */
val bookmarkType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        textAlign = TextAlign.Center
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        textAlign = TextAlign.Center
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Sets one slot: h1 at 20.sp SemiBold, centred.
 */
val folderDialogType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Sets one slot: h1 at 14.sp SemiBold, centred. Its attributes match folderDialogType's h1 except
 * for the 6.sp smaller size.
 */
val saveAppbarType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
)

/**
 * body1 (16.sp on 24.sp) and body2 (14.sp on 21.sp) both keep a line height of 1.5 times the font
 * size. subtitle1 uses 16.41.sp on 14.sp, about 1.17 times, and is underlined. All slots are
 * aligned Start.
 */
val adBlockType = Typography(
  h6 = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.SemiBold,
      fontSize = 20.sp,
      textAlign = TextAlign.Start
  ),

  subtitle1 = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.SemiBold,
      fontSize = 14.sp,
      lineHeight = 16.41.sp,
      textDecoration = TextDecoration.Underline,
      textAlign = TextAlign.Start
  ),

  body1 = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.Normal,
      fontSize = 16.sp,
      lineHeight = 24.sp,
      textAlign = TextAlign.Start
  ),

  body2 = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.Normal,
      fontSize = 14.sp,
      lineHeight = 21.sp,
      textAlign = TextAlign.Start
  ),
)

/**
 * body2 is listed before body1. The arguments are named, so the order has no effect. body1 matches
 * homeType's body1 attribute for attribute. subtitle2 is the only centred slot, at 18.sp on a
 * 16.sp line.
 */
val whitelistType = Typography(
  subtitle1 = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.Normal,
      fontSize = 12.sp,
      lineHeight = 14.sp,
      textAlign = TextAlign.Start
  ),

  subtitle2 = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.Normal,
      fontSize = 18.sp,
      lineHeight = 16.sp,
      textAlign = TextAlign.Center
  ),

  body2 = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.Normal,
      fontSize = 16.sp,
      lineHeight = 19.sp,
      textAlign = TextAlign.Start
  ),

  body1 = TextStyle(
      fontFamily = FontFamily.Default,
      fontWeight = FontWeight.Normal,
      fontSize = 14.sp,
      lineHeight = 21.sp,
      letterSpacing = 0.15.sp,
      textAlign = TextAlign.Start
  ),
)

/**
 * h1 and h4 are both 14.sp SemiBold and centred, and h4 adds letterSpacing 0.sp. When another
 * TextStyle is merged with this one, that explicit zero is a set value, while an unset spacing
 * would defer to the other style. h2 (9.sp) sets no alignment.
 */
val authType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 9.sp,
    ),
    h3 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    ),

    h4 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        letterSpacing = 0.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Sets one slot: body1 at 14.sp Normal, aligned Start, with a fixed letterSpacing.
 */
val browserVpnType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        letterSpacing = 0.0178571429.sp, // 1.78%
        textAlign = TextAlign.Start
    ),
)

/**
 * Three Normal slots aligned Start, at 20.sp for h1, 16.sp for body1 and 12.sp for body2. body1
 * and body2 have the same attributes as privacyStatisticsType's pair.
 */
val zoneHistoryType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 20.sp,
        textAlign = TextAlign.Start
    ),

    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),

    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        textAlign = TextAlign.Start
    )
)

/**
 * Each slot has a different weight: body1 is 20.sp Bold, body2 16.sp Normal and subtitle1 12.sp
 * SemiBold, all aligned Start.
 */
val dnsEditorType = Typography(
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 12.sp,
        textAlign = TextAlign.Start
    ),

    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        textAlign = TextAlign.Start
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
)

/**
 * body1 at 16.sp and body2 at 12.sp, Normal and aligned Start. These values are separate from
 * zoneHistoryType's identical pair, so editing one does not change the other.
 */
val privacyStatisticsType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        textAlign = TextAlign.Start
    ),
)

/**
 * body1, at 32.sp Bold, is centred like subtitle1, while caption (14.sp SemiBold) is the only slot
 * aligned Start. subtitle1 puts 16.sp on a 19.sp line, which leaves 3.sp of leading.
 */
val thankYouType = Typography(
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 19.sp,
        letterSpacing = 0.009375.sp, // 0.94%
        textAlign = TextAlign.Center
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 32.sp,
        textAlign = TextAlign.Center
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        textAlign = TextAlign.Start
    ),
)

/**
 * body1 has the same attributes as vpnLocationType's body1: 16.sp on an 18.sp line, Normal weight,
 * alignment unset. The two are separate instances.
 */
val dnsSelectorType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 18.sp,
    ),
)

/**
 * h2 and h3 share 19.sp on a 28.sp line and centring, and differ only in weight: Bold is 700 and
 * SemiBold is 600. h5 uses 14.06.sp on 12.sp, about 1.17 times the size. button sets letterSpacing
 * 0.sp and no alignment. The h5, h6, subtitle1 and body1 slots are aligned Start.
 */
val homeType = Typography(
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 19.sp,
        lineHeight = 28.sp,
        textAlign = TextAlign.Center
    ),
    h3 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 19.sp,
        lineHeight = 28.sp,
        textAlign = TextAlign.Center
    ),
    h4 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        textAlign = TextAlign.Center
    ),
    h5 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 14.06.sp,
        textAlign = TextAlign.Start
    ),
    h6 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 15.sp,
        lineHeight = 24.sp,
        textAlign = TextAlign.Start
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        lineHeight = 20.sp,
        textAlign = TextAlign.Start
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 21.sp,
        letterSpacing = 0.15.sp,
        textAlign = TextAlign.Start
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        letterSpacing = 0.sp
    )
)

/**
 * Three slots aligned Start. body1 (20.sp) and body2 (16.sp) are SemiBold, and subtitle1 (14.sp)
 * is Normal.
 */
val homeScreenCardType = Typography(
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Start
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        textAlign = TextAlign.Start
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    )
)

/**
 * Sets one slot: body1 at 12.sp Bold, centred.
 */
val tentaSunsetCardType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Has the same 12.sp centred body1 as tentaSunsetCardType but at Normal weight (400) instead of
 * Bold (700).
 */
val homeSpeedDialType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * h1 is the only centred slot. body1 and body2 are both 16.sp and differ only in weight, SemiBold
 * against Normal. button, at 18.sp SemiBold, matches h1 except for alignment.
 */
val feedbackType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    ),

    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp
    ),

    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp
    ),

    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp
    )
)

/**
 * Neither slot sets a fontWeight. caption (16.sp) is larger than subtitle1 (14.sp), and both are
 * aligned Start.
 */
val autoCompleteItemType = Typography(
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 14.sp,
        textAlign = TextAlign.Start
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
)

/**
 * caption, at 7.sp and centred, is the smallest size in this file. subtitle1 (12.sp) sets neither
 * weight nor alignment.
 */
val autoCompleteAdItemType = Typography(
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 12.sp
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 7.sp,
        textAlign = TextAlign.Center
    ),
)

/**
 * h5 is 14.sp Bold and aligned Start. body1 sets only family and size (12.sp). button is 14.sp
 * Normal, centred, with a fixed letterSpacing of 0.5.sp.
 */
val cmCardType = Typography(
    h5 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 12.sp
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        letterSpacing = 0.5.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * h2 is listed before h1, which is harmless with named arguments. Despite the names, h2 at 28.sp
 * Bold is larger than h1 at 18.sp. caption is underlined SemiBold at 14.sp, and every slot is
 * centred.
 */
val cmPageType = Typography(
    h2 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
        textAlign = TextAlign.Center
    ),
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp,
        lineHeight = 23.sp,
        letterSpacing = 0.0125.sp, // 1.25%
        textAlign = TextAlign.Center
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 16.sp,
        lineHeight = 19.sp,
        letterSpacing = 0.009375.sp, // 0.94%
        textAlign = TextAlign.Center
    ),
    caption = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        textDecoration = TextDecoration.Underline,
        textAlign = TextAlign.Center
    )
)

/**
 * Sets one slot: body1 at 12.sp, aligned Start, with explicit zero letterSpacing and no
 * fontWeight.
 */
val favSiteCreateShc = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 12.sp,
        letterSpacing = 0.sp,
        textAlign = TextAlign.Start
    )
)

/**
 * Three centred headings at 19.sp SemiBold, 16.sp Normal and 14.sp SemiBold, shrinking by heading
 * level.
 */
val myAccountCardType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 19.sp,
        textAlign = TextAlign.Center
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    ),
    h3 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * body2 uses BaselineShift.Superscript, which raises its baseline by a fraction of the font's
 * ascent. Text in this slot sits above the line of neighbouring styles. caption, at 24.sp
 * SemiBold, is the largest slot, and all four slots are centred.
 */
val turnOnSyncType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        textAlign = TextAlign.Center
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        textAlign = TextAlign.Center,
        baselineShift = BaselineShift.Superscript
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
)

/**
 * h1 (20.sp Bold) and h2 (16.sp Normal) are aligned Start. button (15.sp Normal) and h3 (16.sp
 * SemiBold) leave alignment unset. h3 is listed last, which has no effect because the arguments
 * are named.
 */
val manageSyncType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
    ),
    h3 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
)

/**
 * Sets one slot: body1 at a small 9.sp Normal, with no alignment.
 */
val textFieldError = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 9.sp
    )
)

// available on current themes?
val promoCodeType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Start
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start
    ),
    h3 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.End
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
        textAlign = TextAlign.Center
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 26.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Neither slot sets textAlign. caption (20.sp SemiBold) is larger than button (15.sp Normal).
 */
val syncEncryptionType = Typography(
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold
    )
)

// Available on current themes?
val myAccountHeaderType = Typography(
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
        fontSize = 14.sp
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal
    )
)

// Available on current themes?
val referAFriendType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    ),
    h2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 26.sp,
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    ),
    subtitle2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Two centred slots: subtitle1 at 14.sp Normal and caption at 24.sp SemiBold.
 */
val syncResetType = Typography(
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 24.sp,
        textAlign = TextAlign.Center
    )
)

// available on current themes ?
val rewardsType = Typography(
    h1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Five slots aligned Start. subtitle1 and body1 are both 16.sp and differ only in weight, Bold
 * against Normal. h6, at 20.sp, is the largest.
 */
val passwordManagerType = Typography(
    h6 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 20.sp,
        textAlign = TextAlign.Start
    ),
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
    subtitle2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        textAlign = TextAlign.Start
    ),
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Start
    )
)

// available on current themes?
val managePasswordType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        textAlign = TextAlign.Start,
        textDecoration = TextDecoration.None
    )
)

/**
 * body1 (16.sp Normal) and body2 (20.sp Bold) are aligned Start. caption is 16.sp Bold and
 * centred, so it is the same size as body1 but heavier.
 */
val pmChooseAccountDialogType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        textAlign = TextAlign.Start
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
)

// Available on current themes?
val loginDetailsDialogType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        textAlign = TextAlign.Start
    ),
    body2 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Start
    )
)

/**
 * No fontFamily is given, so the constructor's default fills both slots. subtitle1 is 16.sp Normal
 * and caption is 20.sp Bold, both aligned Start.
 */
val pmOptionMessageDialog = Typography(
    subtitle1 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
    caption = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        textAlign = TextAlign.Start
    )
)

// Available on current themes?
val avInfectedFiles = Typography(
    h1 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    ),
    h2 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 27.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * button sets no fontSize and subtitle1 sets no fontWeight, so those attributes come from a merged
 * style or the text system's fallback. All three slots are centred.
 */
val zoneSettingsType = Typography(
    h1 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    ),
    subtitle1 = TextStyle(
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    ),
    button = TextStyle(
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
)

// Available on current themes?
val browserLockType = Typography(
    subtitle2 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * Sets one slot: caption at 14.sp SemiBold, aligned Start.
 */
val lockOptionsType = Typography(
    caption = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        textAlign = TextAlign.Start
    )
)

/**
 * The slots pair up by size and differ only in alignment: h2 and h4 are 15.sp, h3 and h5 17.sp,
 * body1 and body2 13.sp. caption turns off Android font padding through PlatformTextStyle, so its
 * 15.sp Bold text sits tighter in its bounds than the other slots.
 */
val antiTrackStatisticsType = Typography(
    h1 = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    ),
    h2 = TextStyle(
        fontSize = 15.sp,
        textAlign = TextAlign.Center
    ),
    h3 = TextStyle(
        fontSize = 17.sp,
        textAlign = TextAlign.Center
    ),
    h4 = TextStyle(
        fontSize = 15.sp,
        textAlign = TextAlign.Start
    ),
    h5 = TextStyle(
        fontSize = 17.sp,
        textAlign = TextAlign.Start
    ),
    body1 = TextStyle(
        fontSize = 13.sp,
        textAlign = TextAlign.Center
    ),
    body2 = TextStyle(
        fontSize = 13.sp,
        textAlign = TextAlign.Start
    ),
    caption = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        platformStyle = PlatformTextStyle(
            includeFontPadding = false
        )
    )
)

/**
 * button and caption have identical attributes: 16.sp Bold, aligned Start. body1 is the same size
 * at Normal weight, and subtitle1 is 14.sp Bold.
 */
val antiTrackSettings = Typography(
    subtitle1 = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    ),
    body1 = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start
    ),
    button = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    ),
    caption = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    )
)

/**
 * h1 and body1 turn off Android font padding, while body2 keeps it. A 13.sp body2 line therefore
 * takes more height than a 13.sp h1 line even though the sizes match.
 */
val antiTrackSiteTrackers = Typography(
    h1 = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start,
        platformStyle = PlatformTextStyle(
            includeFontPadding = false
        )
    ),
    body1 = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start,
        platformStyle = PlatformTextStyle(
            includeFontPadding = false
        )
    ),
    body2 = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start
    )
)

/**
 * Sets seven slots, from h6 at 8.sp with no weight up to caption at 32.sp Bold. Only caption turns
 * off font padding, which keeps the large text from gaining extra space above and below. subtitle2
 * and body1 are aligned Start, and the rest are centred.
 */
val antiTrackTrackingCard = Typography(
    h6 = TextStyle(
        fontSize = 8.sp,
        textAlign = TextAlign.Center
    ),
    subtitle1 = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center
    ),
    subtitle2 = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start
    ),
    body1 = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start
    ),
    body2 = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center
    ),
    button = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    ),
    caption = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )
)

/**
 * Sets one slot: body1 at 12.sp SemiBold, centred.
 */
val tabZoneSwitcherType = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
)

/**
 * Sets one slot: caption at 14.sp Normal, aligned Start.
 */
val tabsGridItemType = Typography(
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        textAlign = TextAlign.Start
    )
)

// Available in current themes?
val zoneCardEmptyIndicatorSecure = Typography(
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight(700),
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight(500),
        fontSize = 20.sp,
        textAlign = TextAlign.Start
    )
)

// Available in current themes?
val zoneCardEmptyIndicatorPrivate = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 19.sp,
        textAlign = TextAlign.Start
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
        textAlign = TextAlign.Center
    )
)

/**
 * All three slots are Bold and centred, and caption (27.sp) is larger than subtitle1 (19.sp) and
 * button (15.sp).
 */
val antitrackWelcomeType = Typography(
    subtitle1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Bold,
        fontSize = 19.sp,
        textAlign = TextAlign.Center
    ),
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    ),
    caption = TextStyle(
        fontFamily = FontFamily.Default,
        fontSize = 27.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
)

// Available on current themes?
val manageSubscriptionsType = Typography(
    button = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        textDecoration = TextDecoration.Underline,
        textAlign = TextAlign.Start
    )
)
