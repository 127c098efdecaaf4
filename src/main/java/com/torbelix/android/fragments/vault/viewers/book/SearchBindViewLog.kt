/*
 * Supplies one log line listing a search match's start and end, the query and the excerpt, for
 * example "start 4, end 9, q river, excerpt ...".
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SearchBindViewLog(private val start: Int, private val end: Int, private val q: String, private val excerpt: String) : Lambda<String?>(0), Function0<String?> {
  override operator fun invoke(): String? {
    return "start ${this.start}, end ${this.end}, q ${this.q}, excerpt ${this.excerpt}"
  }
}
