package com.torbelix.android.fragments.main.cm

import com.torbelix.android.fragments.main.AMainFragment

/**
 * Base of the CM pages: a page shown over the main content, answered by its positive or negative
 * button. Subclasses handle the answers; the base does nothing on either.
 */
abstract class BaseDialogFragment : AMainFragment() {

    /** The page's positive answer. */
    open fun onPositive() {}

    /** The page's negative answer. */
    open fun onNegative() {}
}
