/*
 * Supplies a log message reporting a detected intent Uri, with the Uri's string form appended
 * after the fixed prefix.
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.net.Uri
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OverrideIntentUriLog(private val uri: Uri?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "intent uri detected: ${this.uri}"
  }
}
