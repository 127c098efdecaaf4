package com.torbelix.android.utils.livedata

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.torbelix.android.utils.TentaUtils

/**
 * A mediator live data that lets callers observe its first value via [onFirst].
 */
open class SingleFireLiveData<T>(): MediatorLiveData<T>() {

    /**
     * Mirrors every value from source, so onFirst callers see them.
     */
    constructor(source: LiveData<T>): this() {
        addSource(source) { t ->
            value = t
        }
    }

    /**
     * Observe the first incoming value from source.
     * There's no null check so it's possible the callback to get a null value
     */
    fun onFirst(callback: (T) -> Unit) = onFirst(null, callback)
    /**
     * Observe the first incoming value from source, given clause is met.
     * There's no null check so it's possible the callback to get a null value
     * @param clause the clause from where the value is filtered
     */
    @MainThread
    fun onFirst(clause: ((T) -> Boolean)?, callback: (T) -> Unit) {
        val observer = object : Observer<T> {
            override fun onChanged(t: T) {
                if (clause == null || clause(t)) {
                    // Removing itself before the callback means a value set inside callback cannot
                    // fire it again; values rejected by clause keep the observer registered.
                    removeObserver(this)
                    callback(t)
                }
            }
        }
        // observeForever delivers an already held value at once, so the "first" value can be the
        // current one rather than the next.
        val runnable = ObserveRunnable(this, observer, 1)
        // observeForever must run on the main thread; off-main calls register later, after the
        // posted runnable runs.
        if(!TentaUtils.isMainThread()){
            Handler( Looper.getMainLooper()).post(runnable)
        }
        else runnable.run()
    }

    fun onFirst(clause: ((T) -> Boolean)?, callback: () -> Unit) {
        val observer = object : Observer<T> {
            override fun onChanged(t: T) {
                if (clause == null || clause(t)) {
                    removeObserver(this)
                    callback()
                }
            }
        }
        val runnable = ObserveRunnable(this, observer, 0)
        if(!TentaUtils.isMainThread()){
            Handler( Looper.getMainLooper()).post(runnable)
        }
        else runnable.run()
    }
}
