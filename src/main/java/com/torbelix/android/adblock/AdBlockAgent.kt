package com.torbelix.android.adblock

/**
 * The ad-block filter set of one profile, as AdBlockManager.forProfile hands it to a browser
 * fragment. The resource client asks it about every request it sees.
 */
interface AdBlockAgent {
    /**
     * Tests [url] of request type [type] made from [initiator] against the filters. A result of at
     * most 1 lets the request through; anything higher blocks it.
     */
    fun test(url: String, type: String, initiator: String): Int
}
