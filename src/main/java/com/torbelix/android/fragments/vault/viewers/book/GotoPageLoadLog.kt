/*
 * Supplies a log message that names what is being loaded, written as "loading " followed by the
 * given string.
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GotoPageLoadLog(private val fragment: String) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "loading ${this.fragment}"
  }
}
