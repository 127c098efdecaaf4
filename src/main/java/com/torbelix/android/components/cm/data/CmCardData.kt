package com.torbelix.android.components.cm.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Passes all five resource ids to CmData unchanged.
 */
class CmCardData(
    @DrawableRes  headerImage: Int,
    @StringRes title: Int,
    @StringRes body: Int,
    @StringRes positiveText: Int,
    @StringRes negativeText: Int
) : CmData(headerImage, title, body,  positiveText, negativeText)
