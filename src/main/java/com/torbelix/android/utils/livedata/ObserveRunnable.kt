/*
 * Wraps an observeForever registration on a SingleFireLiveData as a Runnable, so it can be posted
 * to the main looper.
 */
package com.torbelix.android.utils.livedata

import androidx.lifecycle.Observer

 class ObserveRunnable<T>(
        private val owner: SingleFireLiveData<T>,
        private val observer: Observer<T>,
        private val kind: Int) : Runnable {
    override fun run() {
        if(kind == 0) owner.observeForever(observer)
        else owner.observeForever(observer)
    }
}
