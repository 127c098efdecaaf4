/*
 * Checks the PIN lock screen with real PIN, block, biometrics and timeout managers on a
 * preferences data store. A PIN is first set and confirmed directly on PinManager, and then the
 * target switches to CHECK. The screen is rendered with a PinViewModel, and its keypad is clicked
 * by digit label. Each submit polls the view model's job while idling the main looper, because the
 * check runs on the IO dispatcher. A wrong PIN must leave the state at CHECK_PIN_FAIL and show the
 * mismatch text; the right PIN must reach DONE and call onDone.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import com.torbelix.android.composeRoot
import com.torbelix.android.allNodes
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.encryption.EncryptionManager
import com.torbelix.android.fragments.main.settings.pin.PinViewModel
import com.torbelix.android.pincode.BiometricsManager
import com.torbelix.android.pincode.BlockManager
import com.torbelix.android.pincode.PinManager
import com.torbelix.android.pincode.TimeoutManager
import com.torbelix.android.pincode.encryption.DatabaseEncryptionManager
import com.torbelix.android.pincode.encryption.MetaFsEncryptionManager
import com.torbelix.android.pincode.encryption.PinEncryptionManager
import com.torbelix.android.pincode.util.PinState
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.datastore.DataStoreModule
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Browser lock screen: the keypad enters the PIN; a wrong one is refused, the right one unlocks. */
@OptIn(ExperimentalAnimationApi::class)
@RunWith(RobolectricTestRunner::class)
class PinCodeScreenTest {

    @Test
    fun keypadEntryRefusesAWrongPinAndUnlocksWithTheRightOne() = runBlocking {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Real IO threads do the work, so the test waits by polling and short sleeps rather than
        // by idling alone.
        val io = Dispatchers.IO
        val dataStore = DataStoreModule.providePreferencesDataStore(activity, io)
        val encryption = EncryptionManager(activity, dataStore)
        val pinEncryption = PinEncryptionManager(io, dataStore, encryption,
            DatabaseEncryptionManager(activity, encryption), MetaFsEncryptionManager(activity, encryption) { })
        val pinManager = PinManager(pinEncryption, BlockManager(io, dataStore), BiometricsManager(activity, io, dataStore),
            TimeoutManager(io, dataStore), io)
        // A PIN 2580 is set first (set and confirm).
        pinManager.setTarget("SET")
        // The first pass enters the PIN and the second confirms it. Each digit is added as one
        // byte before the submit.
        repeat(2) { listOf(2, 5, 8, 0).forEach { pinManager.addByteToCurrent(it.toByte()) }; pinManager.submitPin() }
        // Waits until isDefaultFlow emits false. Past 5,000 ms withTimeout throws and fails the
        // test.
        withTimeout(5_000) { pinManager.isDefaultFlow.first { !it } }
        Thread.sleep(200)

        pinManager.setTarget("CHECK")
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsManager::class.java)) { _, _, _ -> null } as AnalyticsManager
        val model = PinViewModel(pinManager, analytics, dataStore)
        var done = 0
        activity.setContent {
            ASBTheme { PinCode(TrackedScreen.PINScreen, model, onFingerprintClicked = {}, onBackPress = {}, showProgress = {}, onDone = { done++ }) }
        }
        val looper = shadowOf(activity.mainLooper)
        looper.idle()
        val root = { composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode }
        val texts = { allNodes(root()).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() } }
        // Each digit is clicked on the key whose text is exactly that digit, with idling between
        // clicks so every press is applied in order.
        fun type(vararg digits: Int) = digits.forEach { d ->
            allNodes(root()).first { n -> n.config.contains(SemanticsActions.OnClick) &&
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "$d" } == true }
                .config[SemanticsActions.OnClick].action!!.invoke()
            looper.idle()
            Thread.sleep(50)
        }
        fun submit() {
            // The view model submits on the main looper and checks on the IO dispatcher.
            val job = model.submitPin()
            // Idling inside the loop lets the main-thread part of the submit run while the IO part
            // completes.
            while (!job.isCompleted) { looper.idle(); Thread.sleep(10) }
            // The new state reaches the screen with the next frames.
            Thread.sleep(100)
            looper.idleFor(Duration.ofMillis(100))
        }

        assertTrue(texts().contains(activity.getString(R.string.set_pin_msg_default)))
        // Differs from the set PIN only in the last digit.
        type(2, 5, 8, 1)
        // All four presses reached the manager.
        assertEquals(4, pinManager.currentPinSize.value)
        submit()
        assertEquals(PinState.CHECK_PIN_FAIL, pinManager.state.value)
        assertTrue(texts().contains(activity.getString(R.string.set_pin_msg_mismatch)))
        assertEquals(0, done)

        // A full four-digit entry is made again after the failure.
        type(2, 5, 8, 0)
        submit()
        assertEquals(PinState.DONE, pinManager.state.value)
        // Asserts at least one call, not an exact count.
        assertTrue(done > 0)
    }
}
