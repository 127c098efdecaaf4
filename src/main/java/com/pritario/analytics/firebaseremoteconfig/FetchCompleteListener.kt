/*
 * Resumes a suspended worker continuation with a success result when the task it listens to
 * completes, without checking the task's outcome.
 */
package com.pritario.analytics.firebaseremoteconfig

import androidx.work.ListenableWorker
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class FetchCompleteListener<TResult>(private val continuation: Continuation<ListenableWorker.Result>) : OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        continuation.resume(ListenableWorker.Result.success())
    }
}
