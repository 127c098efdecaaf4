/*
 * Holds a nullable PIN with flags for its default and checked state.
 */
package com.torbelix.android.pincode.datastore

data class PinPreferences(
    val pin: String?,
    val isDefault: Boolean,
    val isChecked: Boolean
)
