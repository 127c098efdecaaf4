package com.torbelix.android

import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.repo.props.GlobalPropsRepository

internal class AppStartStatsStep(private val globalPropsRepository: GlobalPropsRepository) {
    operator fun invoke() {
        val now = System.currentTimeMillis()
        // this is where to store the app installation timestamp, on app's first run
        val appInstallation = globalPropsRepository.getLong(PrefLiterals.APP_INSTALLED, now)
        // Getting back the default now means nothing was stored, so first run saves it.
        if(appInstallation == now) {
            globalPropsRepository.set(PrefLiterals.APP_INSTALLED, now)
        }
        // app starts counter
        val startCount =
                globalPropsRepository.getLong(PrefLiterals.APP_STARTCOUNT, 0L)!!
        // A missing count reads as 0, so the first start stores 1; 4 becomes 5.
        globalPropsRepository.set(PrefLiterals.APP_STARTCOUNT, startCount + 1)
    }
}
