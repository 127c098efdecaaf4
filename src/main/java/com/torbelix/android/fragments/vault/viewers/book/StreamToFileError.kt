/*
 * Holds a caught Exception and returns that same instance as a Throwable each time invoke is
 * called.
 */
package com.torbelix.android.fragments.vault.viewers.book

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class StreamToFileError(private val e: Exception) : Lambda<Throwable>(0), Function0<Throwable> {
  override operator fun invoke(): Throwable {
    return this.e
  }
}
