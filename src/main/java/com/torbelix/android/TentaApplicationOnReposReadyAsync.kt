package com.torbelix.android

import com.torbelix.android.logic.firebase.FcmManager
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun TentaApplication.onReposReadyAsync(scope: CoroutineScope, app: TentaApplication) {

    // Looked up once before any step starts, so step 11 gets this one instance.
    val globalPropsRepo = retrieveGlobalPropsRepository(app)

    // All steps start concurrently in the given scope. List order does not set execution order, so
    // no step may rely on another having finished, including the app-ready flag.
    val deferred = listOf(
            scope.async { reposReadyAsyncStep1() },
            scope.async { reposReadyAsyncStep2() },
            scope.async { reposReadyAsyncStep3() },
            scope.async { reposReadyAsyncStep4(app) },
            scope.async { reposReadyAsyncStep5() },
            scope.async { reposReadyAsyncStep6() },
            scope.async { reposReadyAsyncStep7() },
            scope.async { AppVM.setAppReady(true) },
            scope.async { FcmManager.init(applicationContext) },
            scope.async { reposReadyAsyncStep10() },
            scope.async { reposReadyAsyncStep11(globalPropsRepo) },
            scope.async { reposReadyAsyncStep12() },
            scope.async { reposReadyAsyncStep13() },
            scope.async { reposReadyAsyncStep14() },
            scope.async { reposReadyAsyncStep15() },
            scope.async { reposReadyAsyncStep16() }
    )
    // Suspends until every step completes. If any step throws, awaitAll fails with that exception.
    deferred.awaitAll()
}
