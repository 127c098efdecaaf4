package com.torbelix.android.legacy.data

/**
 * A signed-in session: valid while it holds an access token.
 */
data class LegacySession(
    val profile: Profile?,
    val accessToken: String?,
    val refreshToken: String?,
) {
    val valid: Boolean
        get() = !accessToken.isNullOrBlank()
}
