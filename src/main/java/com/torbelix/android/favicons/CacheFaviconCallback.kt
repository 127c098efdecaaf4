package com.torbelix.android.favicons

/**
 * What to run for a favicon row that should be (re)cached; the row is null when none was found.
 */
class CacheFaviconCallback(val function: (FaviconEntity?) -> Unit)
