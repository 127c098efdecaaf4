/*
 * Singleton PinInput buffer; clearing BOTH clears it with CURRENT.
 */
package com.torbelix.android.pincode.util

object INITIAL : PinInput()
