@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.constraintlayout.utils.widget.ImageFilterView

/**
 * Hands the image view to setDoodle on the fragment to fill.
 */
internal class SetDoodleRef(arg: HomeFragment) : (ImageFilterView) -> Unit {
    private val receiver: HomeFragment = arg
    override fun invoke(imageView: ImageFilterView) {
        receiver.setDoodle(imageView)
    }
}
