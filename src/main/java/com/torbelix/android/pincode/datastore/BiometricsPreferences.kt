/*
 * Holds whether biometric unlock is enabled and whether it was denied.
 */
package com.torbelix.android.pincode.datastore

data class BiometricsPreferences(
    val biometricsEnabled: Boolean,
    val biometricsDenied: Boolean
)
