package com.evtevo.authenticator.authentication

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/***
 * Configuration that is passed to the secondaryAuthenticationSetup activity as an activity extra.
 * This is used to show feature name to end user during setup as well as set up analytics.
 */
@Parcelize
data class SecondaryAuthenticationSetupConfiguration(
    val featureName: String,
    val purposeHashTags: String? = null): Parcelable
