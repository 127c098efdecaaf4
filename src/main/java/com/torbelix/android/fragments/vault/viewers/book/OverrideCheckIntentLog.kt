/*
 * Supplies a log message that records an intent's Uri before it is checked; a null Uri appears in
 * the text as "null".
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.net.Uri
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OverrideCheckIntentLog(private val intentUri: Uri?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "check and handle the intent's uri: ${this.intentUri}"
  }
}
