package com.pritario.feature.licensing.sidepanel

import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.torbelix.android.components.Doodle

/**
 * A click on [doodle]'s [icon] runs [action] for the side panel that shows the icon, while the
 * doodle is valid (started, not expired, with an image).
 */
internal fun Doodle.Companion.handleClick(
    action: (fragment: LicensingFragment) -> Unit,
    doodle: Doodle,
    icon: ImageView
) {
    if (doodle.valid()) action(FragmentManager.findFragment(icon))
}
