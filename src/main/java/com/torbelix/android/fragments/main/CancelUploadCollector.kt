/*
 * Handles a Boolean from a cancel-upload flow on behalf of the browser fragment. True sets the
 * fragment's callUploadFileOnResume to 2. False passes null to uploadFile's onReceiveValue, but
 * only when uploadFile is set.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import kotlinx.coroutines.flow.FlowCollector

internal class CancelUploadCollector(private val fragment: BrowserFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                fragment.callUploadFileOnResume = 2
            } else if (fragment.uploadFile != null) {
                fragment.uploadFile!!.onReceiveValue(null)
            }
        }
    }
