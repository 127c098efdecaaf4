package com.torbelix.android.pincode

import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.encryption.EncryptionManager
import com.torbelix.android.pincode.encryption.DatabaseEncryptionManager
import com.torbelix.android.pincode.encryption.MetaFsEncryptionManager
import com.torbelix.android.pincode.encryption.PinEncryptionManager
import com.torbelix.android.pincode.util.LockTimer
import com.torbelix.android.pincode.util.PinState
import com.torbelix.android.utils.datastore.DataStoreModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** Browser lock: the app's PinManager over its data store and key derivation. */
@RunWith(RobolectricTestRunner::class)
class PinManagerTest {

    private lateinit var context: Context
    private lateinit var pinManager: PinManager
    private lateinit var pinEncryptionManager: PinEncryptionManager
    private lateinit var dataStore: DataStore<Preferences>

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext<Context>()
        val io = Dispatchers.IO
        dataStore = DataStoreModule.providePreferencesDataStore(context, io)
        val encryptionManager = EncryptionManager(context, dataStore)
        pinEncryptionManager = PinEncryptionManager(
            io, dataStore, encryptionManager,
            DatabaseEncryptionManager(context, encryptionManager),
            MetaFsEncryptionManager(context, encryptionManager) { }
        )
        pinManager = startPinManager()
    }

    private fun startPinManager(): PinManager {
        val io = Dispatchers.IO
        return PinManager(
            pinEncryptionManager, BlockManager(io, dataStore), BiometricsManager(context, io, dataStore),
            TimeoutManager(io, dataStore), io
        )
    }

    private fun enter(vararg digits: Int) = runBlocking {
        digits.forEach { pinManager.addByteToCurrent(it.toByte()) }
        pinManager.submitPin()
        pinManager.state.value
    }

    /** Waits until the master key of the stored PIN is the one the PIN checks run against. */
    private fun awaitStoredKey() = runBlocking {
        withTimeout(5_000) { pinManager.isDefaultFlow.first { !it } }
        Thread.sleep(200)
    }

    @Test
    fun setPinThenLockAndUnlock() = runBlocking {
        // Before any PIN is set the default PIN wraps the keys and the lock never asks.
        val defaultDbKey = pinEncryptionManager.getDBKey().stringForm()
        assertFalse(pinManager.shouldAskForPin.first())

        pinManager.setTarget("SET")
        assertEquals(PinState.SET_PIN, pinManager.state.value)
        assertEquals(PinState.SET_PIN, enter(1, 2, 3))          // too short
        assertEquals(PinState.CONFIRM_PIN, enter(1, 2, 3, 4))
        assertEquals(PinState.SET_PIN, enter(1, 2, 3, 5))        // confirmation differs: start over
        assertEquals(PinState.CONFIRM_PIN, enter(1, 2, 3, 4))
        assertTrue(enter(1, 2, 3, 4) in setOf(PinState.ENROLL_FINGERPRINT, PinState.DONE))
        awaitStoredKey()
        // The new PIN wraps a new database key.
        assertNotEquals(defaultDbKey, pinEncryptionManager.getDBKey().stringForm())

        // Timeout rule: after leaving the app, a one-minute timeout does not ask yet, "immediately" does.
        pinManager.setLockTimeout(LockTimer.ONE_MINUTE.lockId)
        pinManager.moveToBackground().join()
        Thread.sleep(20)
        assertFalse(pinManager.shouldAskForPin.first())
        pinManager.setLockTimeout(LockTimer.IMMEDIATELY.lockId)
        assertTrue(pinManager.shouldAskForPin.first())

        // Unlock: a wrong PIN is refused and costs an attempt, the right one unlocks.
        pinManager.setTarget("CHECK")
        assertEquals(PinState.CHECK_PIN, pinManager.state.value)
        assertEquals(PinState.CHECK_PIN_FAIL, enter(9, 9, 9, 9))
        assertEquals(4, pinManager.remainingAttempts.first())
        assertTrue(pinManager.shouldAskForPin.first())
        assertEquals(PinState.DONE, enter(1, 2, 3, 4))
        assertFalse(pinManager.shouldAskForPin.first())
    }

    @Test
    fun fiveWrongPinsBlockTheLock() = runBlocking {
        pinManager.setTarget("SET")
        enter(4, 3, 2, 1)
        enter(4, 3, 2, 1)
        awaitStoredKey()
        pinManager.setTarget("CHECK")
        repeat(4) { assertEquals(PinState.CHECK_PIN_FAIL, enter(1, 1, 1, 1)) }
        assertEquals(PinState.BLOCKED, enter(1, 1, 1, 1))
        pinManager.setIsPinChecked(false)
        assertTrue(pinManager.shouldAskForPin.first())
        assertEquals(10, pinManager.remainingBlockMinutes.first())
    }

    @Test
    fun biometricsUnlockWhereTheDeviceOffersThem() = runBlocking {
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        pinManager.setBiometricsEnabled(true)
        // The lock starts with biometrics already switched on (DataStore 1.1's data flow can miss a write that
        // overlaps a collector's first read, so the setting is stored before PinManager's collectors start).
        pinManager = startPinManager()
        withTimeout(5_000) { while (!pinManager.biometricsAvailable) delay(10) }

        pinManager.setTarget("CHECK")
        assertEquals(PinState.CHECK_FINGERPRINT, pinManager.state.value)
        pinManager.onBiometricsResult(false, 1, 7).join()
        assertEquals(PinState.CHECK_FINGERPRINT_FAIL, pinManager.state.value)
        pinManager.onBiometricsResult(true, 1, 0).join()
        assertEquals(PinState.DONE, pinManager.state.value)
        assertFalse(pinManager.shouldAskForPin.first())
    }
}
