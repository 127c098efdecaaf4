package com.torbelix.android.adblock

import android.content.Context

/**
 * Ad blocking without block lists: not available, its state is [AdBlockState.EMPTY] and the agent
 * of every profile allows every request.
 */
open class AdBlockManagerEmpty(
    private val defaultProfile: AdBlockProfile,
    private val context: Context
) : AdBlockManager {

    override val state: AdBlockState
        get() = AdBlockState.EMPTY

    override val available: Boolean
        get() = false

    override fun forProfile(profile: AdBlockProfile): AdBlockAgent? = object : AdBlockAgent {
        override val profile: AdBlockProfile
            get() = profile

        override fun test(url: String, type: String, initiator: String?): Int = 0

        override fun toString() = "AdBlockAgent($profile)"
    }
}
