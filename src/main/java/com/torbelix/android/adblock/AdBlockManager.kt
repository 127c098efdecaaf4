package com.torbelix.android.adblock

/** Ad blocking: the stored profile, whether blocking is available, and an agent per profile. */
interface AdBlockManager {

    val state: AdBlockState

    val available: Boolean

    fun forProfile(profile: AdBlockProfile): AdBlockAgent?
}
