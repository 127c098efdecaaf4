/*
 * Every list emission sets the mediator to true, even an empty list, whatever the mode.
 */
package com.pritario.appsdk

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class LiveDataSetTrueObserver(val liveData: MediatorLiveData<Boolean>, val mode: Int) :
    Observer<List<@JvmSuppressWildcards Any>> {
    override fun onChanged(value: List<Any>) {
        when (mode) {
            0 -> liveData.value = true
            else -> liveData.value = true
        }
    }
}
