package com.pritario.widgets

/**
 * Visibility of a [PopUpViewSpec1] button. The XML visibility attributes index [values] in this
 * order.
 */
enum class ButtonVisibility {
    VISIBLE,
    INVISIBLE,
    GONE
}
