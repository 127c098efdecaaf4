/*
 * Builds on demand a message about a focus switch to focusedZoneId; the fragment's zoneId is read
 * when invoke runs.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

internal class HomeFragmentHandleFocusedZoneIdChange(private val focusedZoneId: Long, private val fragment: HomeFragment) : () -> String? {
    override fun invoke(): String = "focus change, switching to $focusedZoneId from ${fragment.zoneId}"
}
