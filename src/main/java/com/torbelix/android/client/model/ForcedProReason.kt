package com.torbelix.android.client.model

/**
 * ForcedProReason -- enumerates all possible reasons that could force us to enable Pro status for the user.
 */
enum class ForcedProReason {
    ua;

    companion object {
        /**
         * Case-sensitive exact match on the constant name. A null or unmatched string yields null.
         */
        fun forName(reason: String?): ForcedProReason? = values().find { it.name == reason }
    }
}
