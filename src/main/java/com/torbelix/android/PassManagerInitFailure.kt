/*
 * Carries an exception and turns it into text when invoked.
 */
package com.torbelix.android

private class PassManagerInitFailure(private val e: Exception) { operator fun invoke() = "$e" }
