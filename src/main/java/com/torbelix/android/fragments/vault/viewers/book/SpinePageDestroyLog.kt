/*
 * Supplies a log message about removing a page, so position 3 with item X gives "removing page 3,
 * X".
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SpinePageDestroyLog(private val position: Int, private val item: Any?) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "removing page " + this.position + ", " + this.item
  }
}
