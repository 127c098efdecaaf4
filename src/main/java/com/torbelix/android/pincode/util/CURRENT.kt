/*
 * Singleton PinInput buffer; clearing BOTH clears it with INITIAL.
 */
package com.torbelix.android.pincode.util

object CURRENT : PinInput()
