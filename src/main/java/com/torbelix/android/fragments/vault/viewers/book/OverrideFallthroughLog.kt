/*
 * Supplies a log message saying the intent Uri's data could not be handled and processing falls
 * through; a null Uri prints as "null".
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.net.Uri
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OverrideFallthroughLog(private val intentUri: Uri?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "couldn't handle the intent uri's data, falling through: ${this.intentUri}"
  }
}
