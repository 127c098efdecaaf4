package com.torbelix.android.amp.tiles.logic

/**
 * Fetches sponsored tiles; this flavour has none (its repository is AmpRepositoryEmpty).
 */
class AmpTileFetcher
