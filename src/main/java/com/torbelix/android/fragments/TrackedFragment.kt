/*
 * Base fragment that registers itself with LifecycleTracker while it is being constructed. After
 * each view creation, it records an impression of the screen its subclass supplies, through the
 * injected AnalyticsManager.
 */
package com.torbelix.android.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.foreground.LifecycleTracker
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Offers some analytics support.
 */
abstract class TrackedFragment : Fragment() {

    init {
        LifecycleTracker.startTracking(this)
    }

    @Inject @ApplicationContext lateinit var appContext: Context
    @Inject open lateinit var analyticsManager: AnalyticsManager

    abstract val screen: TrackedScreen?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skips a null screen, TrackedScreen.Untracked and any screen whose automatic flag is
        // false. Runs again whenever the view is recreated.
        screen?.takeIf { it != TrackedScreen.Untracked && it.automatic }?.let { analyticsManager.recordImpression(it) }
    }
}
