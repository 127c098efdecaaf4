/*
 * Log message for a DNS change request, giving its id, whether it uses TLS, and whether the
 * fragment is resumed.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class DnsChangeLog(
        private val dnsId: Long,
        private val dnsIsTls: Boolean,
        private val fragment: BrowserFragment
    ) : () -> String? {
        /**
         * For example, dnsId 3 with dnsIsTls true and a resumed fragment gives "DNS change
         * request: 3 -- secure | resumed: true".
         */
        override fun invoke() =
            "DNS change request: " + dnsId + " -- " +
            (if (dnsIsTls) "secure" else "unsecure") +
            " | resumed: " + fragment.isResumed
    }
