package com.torbelix.android.data

import androidx.lifecycle.MutableLiveData
import com.torbelix.android.utils.TentaUtils

/**
 * LiveData writes that work from any thread.
 */
object SafeOps {

    /** Sets the value at once on the main thread; from any other thread it is posted. */
    fun <T> safeSetValue(liveData: MutableLiveData<T>, value: T) {
        if (TentaUtils.isMainThread()) liveData.value = value else liveData.postValue(value)
    }
}
