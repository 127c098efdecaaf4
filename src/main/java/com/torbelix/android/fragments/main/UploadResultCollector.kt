/*
 * Handles a Boolean from the take-picture result flow for the browser fragment. True sets
 * callUploadFileOnResume to 2. False delivers filesToUpload, as an array, to uploadFile.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import kotlinx.coroutines.flow.FlowCollector

internal class UploadResultCollector(private val fragment: BrowserFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                fragment.callUploadFileOnResume = 2
            } else {
                // Both uploadFile and filesToUpload must be non-null here, or the !! throws
                // NullPointerException.
                fragment.uploadFile!!.onReceiveValue(fragment.filesToUpload!!.toTypedArray())
            }
        }
    }
