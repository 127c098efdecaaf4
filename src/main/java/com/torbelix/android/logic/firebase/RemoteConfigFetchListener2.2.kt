package com.torbelix.android.logic.firebase

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.torbelix.android.repo.AppVM

class RemoteConfigFetchListener2(private val context: Context?, private val _listener: OnCompleteListener<Void>):
        OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        // Configs are tracked only on success; the wrapped listener is always called afterwards,
        // whatever the outcome.
        if (task.isSuccessful)
            RC.trackSupportedConfigs(context ?: AppVM.app)

        _listener.onComplete(task)
    }
}
