package com.evtevo.authenticator.authentication

import android.os.Parcelable

import androidx.annotation.DrawableRes

import kotlinx.parcelize.Parcelize

/**
 * This model is used to configure the [SecondaryAuthenticationActivity] and can be
 * passed in so that the proper strings and icons are shown
 *
 * @param featureName -> the name of the feature that is being secured (e.g. Settings)
 * @param featureIcon -> the optional [DrawableRes] that can be shown in place of the biometric icon
 * @param biometricPrompt -> optional biometric prompt configuration
 */
@Parcelize
data class SecondaryAuthenticationConfiguration(
    val featureName: String,
    @DrawableRes val featureIcon: Int? = null,
    val biometricPrompt: BiometricPrompt? = null,
) : Parcelable {
    /**
     * The nested prompt model must also be Parcelable so the whole configuration can travel as a
     * single intent extra.
     */
    @Parcelize
    data class BiometricPrompt(
        val title: String,
        val subtitle: String?,
        val description: String?,
        val negativeButtonText: String?,
        val isConfirmationRequired: Boolean?,
    ) : Parcelable
}
