/*
 * Lazily formats the download text; a null URL prints as null, and only the file's name appears.
 */
package com.torbelix.android.fragments.main

import java.io.File

private class ShareLinkDownloadMessage(
    private val imgUrl: String?,
    private val fileToShare: File) : () -> String {

    override fun invoke(): String = "downloading $imgUrl to ${fileToShare.name} for sharing"
}
