@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.utils.AppExecutor
import java.io.File

/**
 * A [MetaFsCallback] for the download of an image to share.
 *
 * @param url The link of the downloaded image.
 * @param fileToShare The destination [File].
 * @param fragment The parent [BrowserFragment].
 */
internal class ShareLinkCallback(
    private val url: String,
    private val fileToShare: File,
    private val fragment: BrowserFragment) : MetaFsCallback {

    /**
     * Only errorCode 0 counts as success; any other code ends without sharing.
     */
    override fun onDone(errorCode: Int) {
        {
            "downloaded $url to ${fileToShare.name} for sharing: ${AMetaFsHelper.getErrorName(errorCode)}"
        }
        // The share step is posted to the main thread through AppExecutor.
        if (errorCode == 0) AppExecutor.launchOnMainThread(ShareLinkRunnable(fragment, fileToShare))
    }
}
