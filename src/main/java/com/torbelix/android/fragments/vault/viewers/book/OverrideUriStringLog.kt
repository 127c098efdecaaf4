/*
 * Supplies the bare string form of a Uri as the whole log message; Kotlin's nullable toString
 * turns a null Uri into "null".
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.net.Uri
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OverrideUriStringLog(private val uri: Uri?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return this.uri.toString()
  }
}
