package com.lanretro.nlt.internal.productinstance

/**
 * How far the product instance's data files have arrived: none, some, or all of them.
 */
internal enum class ProductInstanceState {
    EMPTY,
    PENDING,
    COMPLETE
}
