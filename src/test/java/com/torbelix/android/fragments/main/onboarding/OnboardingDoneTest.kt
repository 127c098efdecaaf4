/*
 * Checks the onboarding's show-once rule under Robolectric. The test installs an AppVM singleton
 * and a Firebase app so that OnboardinManager can read the remote config's onboarding version. It
 * then asks shouldShow before and after setCompleted.
 */
package com.torbelix.android.fragments.main.onboarding

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.torbelix.android.logic.OnboardinManager
import com.torbelix.android.repo.AppVM
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The onboarding's done flag: the configured version shows until completed (as the fragment's close stores it), then not again. */
@RunWith(RobolectricTestRunner::class)
class OnboardingDoneTest {
    @Test
    fun completedOnboardingIsNotShownAgain() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Writes the private static instance field by reflection, so code that reads the AppVM
        // singleton gets one built on the test application.
        AppVM::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, AppVM(app))
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        // Sets the onboarding version as a remote config default, since nothing is fetched in the
        // test.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("android_onboarding_version" to 3L))

        assertTrue(OnboardinManager.shouldShow(app))
        OnboardinManager.setCompleted(app, true)
        assertFalse(OnboardinManager.shouldShow(app))
        // After setCompleted, getIsSkipped is expected to report true as well.
        assertTrue(OnboardinManager.getIsSkipped(app))
    }
}
