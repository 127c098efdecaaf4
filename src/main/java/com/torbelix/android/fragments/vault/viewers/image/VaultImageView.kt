package com.torbelix.android.fragments.vault.viewers.image

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The image viewer's picture: shows a decrypted vault image; a tap switches the viewer between
 * full screen and its controls.
 */
class VaultImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /** Switches the viewer showing the image between full screen and its controls. */
    interface IFullScreen {
        fun toggleViewMode()
    }

    private var fullScreen: IFullScreen? = null

    init {
        scaleType = ScaleType.FIT_CENTER
        setOnClickListener { fullScreen?.toggleViewMode() }
    }

    fun setToggleFullScreen(fullScreen: IFullScreen?) {
        this.fullScreen = fullScreen
    }

    /** Drops the shown bitmap, so its memory can go with the page. */
    fun releaseImage() {
        setImageDrawable(null)
    }
}
