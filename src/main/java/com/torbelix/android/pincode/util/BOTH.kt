package com.torbelix.android.pincode.util

/** Type of pin input source */
object BOTH : PinInput()
