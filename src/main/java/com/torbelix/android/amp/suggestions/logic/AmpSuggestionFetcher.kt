package com.torbelix.android.amp.suggestions.logic

/**
 * Fetches paid suggestions; this flavour has none (its repository is AmpRepositoryEmpty).
 */
class AmpSuggestionFetcher
