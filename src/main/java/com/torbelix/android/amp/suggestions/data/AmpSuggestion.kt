package com.torbelix.android.amp.suggestions.data

/**
 * One paid address-bar suggestion: the term it matches, where a click goes, its image and the URL
 * reporting that it was shown.
 */
data class Ad(
    val id: String,
    val advertiser: String,
    val clickUrl: String,
    val term: String,
    val imageUrl: String,
    val impressionUrl: String,
    val brandDomain: String?
)

/**
 * The paid suggestions answered for one query (the address bar shows at most one).
 */
data class AmpSuggestion(
    val paidSuggestion: List<Ad>?
)
