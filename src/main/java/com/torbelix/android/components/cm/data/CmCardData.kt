/*
 * Concrete card content: image, title, body and both button labels, passed unchanged to CmData.
 */
package com.torbelix.android.components.cm.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class CmCardData(
    @DrawableRes  img: Int,
    @StringRes title: Int,
    @StringRes body: Int,
    @StringRes pos: Int,
    @StringRes neg: Int
) : CmData(img, title, body,  pos, neg)
