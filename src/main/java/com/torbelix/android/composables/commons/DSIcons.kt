package com.torbelix.android.composables.commons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.torbelix.android.ui.R

/**
 * The design system's icons that the address bar draws.
 */
object DSIcons {
    object Download {
        @Composable
        fun Drawable(): Painter = painterResource(R.drawable.ic_addressbar_file_download)
    }
}
