/*
 * Shares a saved image through the system chooser: when run, it builds a SEND intent whose stream
 * is the content URI that ShareUtil derives from the file's name alone, grants read access to that
 * URI and adds a boolean marker extra.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import android.content.Intent
import com.torbelix.android.ui.R
import com.torbelix.android.vault.utils.ShareUtil
import java.io.File

class ShareLinkRunnable(
  private val fragment: BrowserFragment,
  private val fileToShare: File
) : Runnable {

  override fun run() {
    val context = fragment.activity
    // A detached fragment has no activity, so nothing is shared.
    if (null != context) {
      val shareIntent = Intent(Intent.ACTION_SEND)
      shareIntent.type = "image/*"
      val name: String = fileToShare.name
      shareIntent.putExtra(Intent.EXTRA_STREAM, ShareUtil.getSharedContentUri(context, name))
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      shareIntent.putExtra("Tenta.Internal.URLSharing", true)
      context.startActivity(Intent.createChooser(shareIntent, fragment.getString(R.string.bm_share)))
    }
  }
}
