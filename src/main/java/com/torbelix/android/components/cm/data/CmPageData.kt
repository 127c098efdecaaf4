/*
 * Page content that extends CmData with a header text resource and flags for whether the page can
 * be closed or muted; the other values pass through.
 */
package com.torbelix.android.components.cm.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class CmPageData(
    @DrawableRes headerImage: Int,
    title: Int,
    @StringRes body: Int,
    @StringRes positiveText: Int,
    @StringRes negativeText: Int,
    @StringRes val headerText: Int,
    val closeable: Boolean,
    val muteable: Boolean
) : CmData(headerImage, title, body,  positiveText, negativeText)
