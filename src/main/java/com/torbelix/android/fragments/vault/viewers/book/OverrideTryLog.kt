/*
 * Supplies a log message naming the Uri that URL-loading override handling is trying, written
 * directly after "trying :" with no space.
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.net.Uri
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OverrideTryLog(private val uri: Uri?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "shouldOverrideUrlLoading trying :${this.uri}"
  }
}
