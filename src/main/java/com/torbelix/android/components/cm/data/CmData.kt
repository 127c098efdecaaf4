/*
 * Base holder of resource ids shared by cards and pages; toString shows the runtime class name and
 * the title id.
 */
package com.torbelix.android.components.cm.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

abstract class CmData(
    @DrawableRes val headerImage: Int,
    val title: Int,
    @StringRes val body: Int,
    @StringRes val positiveText: Int,
    @StringRes val negativeText: Int
) {

    override fun toString(): String {
        return "${javaClass.simpleName} $title"
    }
}
