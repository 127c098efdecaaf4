/*
 * Supplies a log message reporting that no view exists for the given page position.
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SpinePageNoViewLog(private val position: Int) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "no view for position ${this.position}"
  }
}
