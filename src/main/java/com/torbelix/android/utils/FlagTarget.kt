/*
 * Loads an image through Glide into a SettingsWidget icon, requesting a square of the given size
 * on both sides. Success shows the loaded drawable, clearing shows Glide's placeholder, and
 * failure shows the fixed placeholderRes.
 */
package com.torbelix.android.utils

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.torbelix.android.components.widgets.settings.SettingsWidget
import com.torbelix.android.ui.R

/**
 * An implementation of [CustomTarget] that accepts a [Drawable] and updates a
 * [SettingsWidget] with the given [Drawable].
 */
class FlagTarget @JvmOverloads constructor(private val locationWidget: SettingsWidget<*>,
        size: Int = Target.SIZE_ORIGINAL,
        @DrawableRes private val placeholderRes: Int = R.drawable.ic_vpn_toggle
        ) : CustomTarget<Drawable>(size, size) {

    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
        locationWidget.setIcon(drawable)
    }

    /**
     * Glide may recycle the old drawable after clearing, so the widget must stop showing it here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        locationWidget.setIcon(placeholder)
    }

    /**
     * Glide's errorDrawable is ignored in favor of placeholderRes.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        locationWidget.setIcon(placeholderRes)
    }

}
