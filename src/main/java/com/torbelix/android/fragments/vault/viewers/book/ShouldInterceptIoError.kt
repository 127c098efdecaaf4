/*
 * Holds an IOException and supplies that same instance as a Throwable whenever invoke is called.
 */
package com.torbelix.android.fragments.vault.viewers.book

import java.io.IOException
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ShouldInterceptIoError(private val e: IOException) : Lambda<Throwable>(0), Function0<Throwable> {
  override operator fun invoke(): Throwable {
    return this.e
  }
}
