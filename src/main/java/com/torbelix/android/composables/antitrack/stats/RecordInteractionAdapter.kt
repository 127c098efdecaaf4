/*
 * Wraps a page-number callback in a class instance and forwards each call unchanged.
 */
package com.torbelix.android.composables.antitrack.stats

/** Adapter for recordInteraction lambda. */
internal class RecordInteractionAdapter(private val recordInteraction: (Int) -> Unit) : (Int) -> Unit {

    override fun invoke(pageNo: Int) {
        recordInteraction(pageNo)
    }
}
