/*
 * Lazy delegate with no locking; initialize it from one thread only.
 */
package com.lanretro.nlt.internal

internal fun <T> unsafeLazy(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)
