/*
 * Forwards values from one or more LiveData sources, dropping each value that equals the last one
 * seen from that same source. Each source keeps its own first-value flag and last value, so the
 * same value arriving from two sources is forwarded twice.
 */
package com.torbelix.android.utils.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class ChangesOnlyLiveData<T> @JvmOverloads constructor(liveData: LiveData<T>? = null, private val allowNull: Boolean = true) : MediatorLiveData<T>() {


    init {
        if (liveData != null) {
            addSource(liveData)
        }
    }

    /**
     * With allowNull false, nulls are dropped before the comparison and leave lastValue unchanged.
     * For example, the values 1, 1, 2 from one source forward only 1 and 2.
     */
    fun addSource(source: LiveData<T>) {
        super.addSource(source, object : Observer<T?> {

            private var initialized: Boolean = false
            private var lastValue: T? = null

            override fun onChanged(t: T?) {
                if (!allowNull && t == null) {
                    return
                }
                if (initialized.not()) {
                    initialized = true
                    lastValue = t
                    postValue(lastValue)
                } else {
                    // only post when the new value differs from the last one
                    if (((t != null || lastValue == null)
                                    && (t == null || t == lastValue)) && (lastValue == null || lastValue == t)) {
                        // Skips only when t equals lastValue, or when both are null.
                        return
                    }
                    lastValue = t
                    postValue(lastValue)
                }
            }
        })
    }
}
