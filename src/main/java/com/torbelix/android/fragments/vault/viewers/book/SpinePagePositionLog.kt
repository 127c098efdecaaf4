/*
 * Supplies a short log message that names a page position, such as "for position 5".
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SpinePagePositionLog(private val position: Int) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "for position ${this.position}"
  }
}
