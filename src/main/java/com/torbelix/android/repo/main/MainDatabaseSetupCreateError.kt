/*
 * Wraps a caught exception as a lambda that returns it unchanged.
 */
package com.torbelix.android.repo.main

internal class MainDatabaseSetupCreateError(
		private val e: Exception
): () -> Throwable {
	override fun invoke(): Throwable {
		return e
	}
}
