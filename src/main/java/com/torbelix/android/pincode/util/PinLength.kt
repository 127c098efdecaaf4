/*
 * Named PIN lengths, each carrying a digit count in size.
 */
package com.torbelix.android.pincode.util

enum class PinLength(val size: Int) {
    SHORT(4),
    WEAK(7),
    MODERATE(9),
}
