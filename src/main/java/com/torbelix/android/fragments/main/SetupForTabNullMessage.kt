/*
 * Supplies a fixed message text, built only when invoked.
 */
package com.torbelix.android.fragments.main

private object SetupForTabNullMessage : () -> String {

    override fun invoke(): String = "newTab is null, returning to home!"
}
