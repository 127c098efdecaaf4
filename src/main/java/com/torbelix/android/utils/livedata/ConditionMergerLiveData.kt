package com.torbelix.android.utils.livedata

import androidx.lifecycle.LiveData
import java.util.Collections

/**
 * Live data class that takes a list of node livedata conditions and returns true only when all of
 * then are true. It only reports and empowers changed states of the merged conditions.
 */
class ConditionMergerLiveData(size: Int): SingleFireLiveData<Boolean>() {

    constructor(liveData: List<LiveData<Boolean>>): this(liveData.size) {
        liveData.forEach(this::addSource)
    }
    private val states = ArrayList<Boolean>(size).apply {
        Collections.fill(this, DEFAULT_STATE)
    }
    private var merged: Boolean = DEFAULT_STATE

    fun addSource(source: LiveData<Boolean>) {
        states.add(DEFAULT_STATE)
        // i is captured after the append, so slot i - 1 belongs to this source for its whole
        // lifetime.
        val i = states.size
        super.addSource(source) { value ->
            states[i - 1] = value ?: DEFAULT_STATE
            // Any false slot, including a null value or a source that has not reported yet, keeps
            // the result false.
            var newState = true
            for (state in states) {
                if (!newState || !state) {
                    newState = false
                }
            }
            // Only a flip of the AND result is emitted; since merged starts false, nothing is
            // emitted until every source has been true.
            if (merged != newState) {
                merged = newState
                this.value = merged
            }
        }
    }

    companion object {
        private const val DEFAULT_STATE = false
    }
}
