package com.torbelix.android.utils

/**
 * Log payload holding a throwable, a message, or both; each secondary constructor sets one and
 * leaves the other null.
 */
data class LogBody(
	internal val throwable: Throwable? = null,
	internal val message: String? = null,
) {
	constructor(throwable: Throwable?) : this(throwable, null)
	constructor(message: String) : this(null, message)
}
