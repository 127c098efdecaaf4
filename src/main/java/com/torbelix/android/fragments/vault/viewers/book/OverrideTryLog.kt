package com.torbelix.android.fragments.vault.viewers.book

import android.net.Uri
import SevenZip.a_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Holds the uri as captured, and the text is produced only when invoked.
 */
internal class OverrideTryLog(private val uri: Uri?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return a_2.i("shouldOverrideUrlLoading trying :", this.uri)
  }
}
