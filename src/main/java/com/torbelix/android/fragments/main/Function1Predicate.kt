/*
 * Adapts a Kotlin (Any?) -> Boolean function to java.util.function.Predicate by delegating test to
 * it.
 */
package com.torbelix.android.fragments.main

import java.util.function.Predicate

class Function1Predicate(private val function: (Any?) -> Boolean) :
        Predicate<Any?> {
    override fun test(t: Any?): Boolean {
        return function(t)
    }
}
