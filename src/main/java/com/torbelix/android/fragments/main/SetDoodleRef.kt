/*
 * Wraps a HomeFragment as an (ImageFilterView) -> Unit callback; each invocation hands the given
 * image view to setDoodle, which decides what the view shows.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.constraintlayout.utils.widget.ImageFilterView

internal class SetDoodleRef(private val fragment: HomeFragment) : (ImageFilterView) -> Unit {
    override fun invoke(imageView: ImageFilterView) {
        fragment.setDoodle(imageView)
    }
}
