package com.torbelix.android.adblock

/** Decides, for one [AdBlockProfile], whether a request is allowed. */
interface AdBlockAgent {

    val profile: AdBlockProfile

    /**
     * Tests [url] of request [type] made from [initiator]; a result of at most 1 allows the
     * request, anything higher blocks it.
     */
    fun test(url: String, type: String, initiator: String?): Int
}
