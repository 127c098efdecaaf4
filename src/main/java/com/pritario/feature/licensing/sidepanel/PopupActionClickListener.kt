/*
 * One click listener type serves two kinds of target, recording which in a mode flag set by the
 * chosen public constructor and holding the two objects untyped in first and second. Mode 0 pairs
 * a popup window with the fragment; mode 1 pairs a doodle with its icon view.
 */
package com.pritario.feature.licensing.sidepanel

import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.torbelix.android.components.Doodle

/**
 * Handles clicks either on a popup menu item of [LicensingFragment] or on a [Doodle]'s icon.
 */
internal class PopupActionClickListener private constructor(
    private val mode: Int,
    private val action: (fragment: LicensingFragment) -> Unit,
    private val first: Any,
    private val second: Any
) : View.OnClickListener {

    constructor(
        popupWindow: PopupWindow,
        action: (fragment: LicensingFragment) -> Unit,
        fragment: LicensingFragment
    ) : this(
        0,
        action,
        popupWindow,
        fragment
    )

    constructor(
        action: (fragment: LicensingFragment) -> Unit,
        doodle: Doodle,
        publisherIcon: ImageView
    ) : this(
        1,
        action,
        doodle,
        publisherIcon
    )

    override fun onClick(v: View) {
        when (mode) {
            // The menu is dismissed before the action runs, so any screen or dialog the action
            // opens does not appear under a still-open popup.
            0 -> {
                val popupWindow = first as PopupWindow
                val fragment = second as LicensingFragment
                popupWindow.dismiss()
                action.invoke(fragment)
            }
            else -> {
                // The casts hold because only the doodle constructor sets a non-zero mode.
                Doodle.handleClick(
                    action,
                    first as Doodle,
                    second as ImageView
                )
            }
        }

    }

}
