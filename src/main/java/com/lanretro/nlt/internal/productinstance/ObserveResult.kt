package com.lanretro.nlt.internal.productinstance

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo

/**
 * Watches a work's state until it ends: a succeeded work calls [onSuccess], a failed or cancelled one
 * [onFailure]; either way the watch then stops.
 */
internal fun LiveData<WorkInfo>.observeResult(onSuccess: (WorkInfo) -> Unit, onFailure: (WorkInfo) -> Unit) {
    observeForever(object : Observer<WorkInfo> {
        override fun onChanged(value: WorkInfo) {
            if (!value.state.isFinished) return
            removeObserver(this)
            if (value.state == WorkInfo.State.SUCCEEDED) onSuccess(value) else onFailure(value)
        }
    })
}
