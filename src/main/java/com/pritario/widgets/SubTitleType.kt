package com.pritario.widgets

/**
 * Subtitle styling of [PopUpViewSpec2]; the subtitleType XML attribute selects one, 1-based, in
 * this order.
 */
enum class SubTitleType {
    SubTitleTypeBig,
    SubTitleTypeSmall
}
