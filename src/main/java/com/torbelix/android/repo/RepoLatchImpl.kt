/*
 * Blocks the calling thread until AppVM reports the repositories ready, with Crashlytics log lines
 * written before and after the wait.
 */
package com.torbelix.android.repo

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.repo.main.RepoLatch
import java.util.concurrent.CountDownLatch

class RepoLatchImpl : RepoLatch {

    override fun awaitRepos(): Boolean {
        return try {
            FirebaseCrashlytics.getInstance().log("Awaiting repos...")
            // The count of one is released by the readiness callback; if the wait throws, for
            // example on interruption, the method returns false instead of true.
            val repoSignal = CountDownLatch(1)
            AppVM.onReposReady { repoSignal.countDown() }
            repoSignal.await()
            FirebaseCrashlytics.getInstance().log("Awaiting repos...Done!")
            true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("Awaiting repos...Error : " + e.message)
            val errorMessage = { "error while awaiting repos to be ready" }
            false
        }
    }

}
