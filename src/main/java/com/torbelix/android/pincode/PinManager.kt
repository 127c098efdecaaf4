/*
 * Drives a PIN entry screen through PinState values and publishes each one on the state flow.
 * setTarget picks the starting state, digits collect in the shared CURRENT buffer, and submitPin
 * dispatches on the current state to store, confirm or verify the PIN, then publishes the next
 * state and empties CURRENT. Verification goes through pinEncryptionManager, with blockManager
 * counting failures, and biometric dialog results arrive through onBiometricsResult. The init
 * block copies availability, default-PIN and enroll flags from their flows into plain fields on
 * the IO dispatcher. The CURRENT, INITIAL and BOTH buffers are shared, so calls need to follow the
 * state order.
 */
package com.torbelix.android.pincode

import com.torbelix.android.pincode.encryption.PinEncryptionManager
import com.torbelix.android.pincode.util.BOTH
import com.torbelix.android.pincode.util.CURRENT
import com.torbelix.android.pincode.util.INITIAL
import com.torbelix.android.pincode.util.PinLength
import com.torbelix.android.pincode.util.PinState
import com.torbelix.android.pincode.util.PinTarget
import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.utils.Logger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

@Singleton
class PinManager @Inject constructor(
    private val pinEncryptionManager: PinEncryptionManager,
    private val blockManager: BlockManager,
    private val biometricsManager: BiometricsManager,
    private val timeoutManager: TimeoutManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    lateinit var target: PinTarget
    var biometricsAvailable = false

    private val mutableState = MutableStateFlow(PinState.UNINITIALISED)
    var state: StateFlow<PinState> = mutableState

    val currentPinSize: StateFlow<Int> = CURRENT.sizeStateFlow

    // Ask for the PIN only if it is unchecked, not the default one, and the user is blocked or the validity period expired
    val shouldAskForPin = combine(
        pinEncryptionManager.isPinCheckedFlow,
        pinEncryptionManager.isDefaultFlow,
        blockManager.isBlocked,
        timeoutManager.validityPeriodExpired
    ) { isChecked, isDefault, isBlocked, isValidityExpired ->

        when (isChecked) {
            // With an unchecked, non-default PIN and no block, the result is just the validity
            // flag; a checked or default PIN always gives false.
            false -> when (isDefault) {
                false -> when (isBlocked) {
                    false -> isValidityExpired
                    true -> true
                }
                true -> false
            }
            true -> false
        }
    }

    val isDefaultFlow = pinEncryptionManager.isDefaultFlow
    /**
     * Starts true and is overwritten by the init collector once isDefaultFlow emits.
     */
    var isDefault = true

    val lockTimeout = timeoutManager.lockTimeout

    val remainingBlockMinutes = blockManager.remainingBlockMinutes
    val remainingAttempts = blockManager.remainingAttempts

    val shouldDisplayBiometricEnrollFlow = biometricsManager.shouldDisplayBiometricEnrollFlow
    /**
     * Starts true, so a PIN confirmed before the flow emits leads to ENROLL_FINGERPRINT.
     */
    private var shouldDisplayBiometricEnroll = true

    fun setTarget(value: String) {

        // valueOf throws for an unknown name, so any unrecognised string falls back to CHECK.
        target = try { PinTarget.valueOf(value) } catch (e: Exception) { PinTarget.CHECK }

        when (target) {
            PinTarget.SET -> changeToState(PinState.SET_PIN)
            PinTarget.CHANGE -> changeToState(PinState.CHECK_PIN)
            // The field is read at call time, so before the init collector first emits it is false
            // and CHECK_PIN is chosen.
            PinTarget.CHECK -> when (biometricsAvailable) {
                true -> changeToState(PinState.CHECK_FINGERPRINT)
                else -> changeToState(PinState.CHECK_PIN)
            }
            PinTarget.RESET -> changeToState(PinState.CHECK_PIN)
            else -> { }
        }
    }

    private suspend fun checkPin(): PinState {

        val check = pinEncryptionManager.checkPin(CURRENT.getByteArray())

        // A failed check is passed as true; BLOCKED wins over both outcomes, and BOTH is cleared
        // only on the unblocked path.
        return when (blockManager.shouldBlock(!check)) {
            true -> PinState.BLOCKED
            false -> {
                BOTH.clear()
                when (check) {
                    true -> when (target) {
                        // A correct old PIN during a change moves on to entering the new one.
                        PinTarget.CHANGE -> PinState.SET_PIN
                        else -> PinState.DONE
                    }
                    false -> PinState.CHECK_PIN_FAIL
                }
            }
        }
    }

    /**
     * Lengths are compared first, then byte by byte; with INITIAL 1234 and CURRENT 1235 the bytes
     * differ at index 3, both buffers are cleared and entry restarts at SET_PIN.
     */
    private suspend fun comparePins() = withContext(ioDispatcher) {
        when (INITIAL.size) {
            CURRENT.size -> {

                INITIAL.withIndex().forEach { (index, byte) ->
                    if (CURRENT.get(index) != byte) {

                        BOTH.clear()
                        return@withContext PinState.SET_PIN
                    }
                }

                // Reached only when every byte matches; the new PIN is saved with the meta store
                // re-keyed.
                pinEncryptionManager.changePin(CURRENT.getByteArray(), reKeyMetaFs = true)
                BOTH.clear()
                return@withContext when (shouldDisplayBiometricEnroll) {
                    true -> PinState.ENROLL_FINGERPRINT
                    false -> PinState.DONE
                }
            }
            else -> {
                BOTH.clear()
                return@withContext PinState.SET_PIN
            }
        }
    }

    private fun setInitialPin(): PinState {

        // A PIN shorter than PinLength.SHORT.size keeps the user in SET_PIN; otherwise CURRENT is
        // copied into a new ArrayList so that clearing CURRENT leaves INITIAL intact.
        return when (CURRENT.size < PinLength.SHORT.size) {
            true -> PinState.SET_PIN
            false -> {
                INITIAL.set(ArrayList(CURRENT.get()))
                CURRENT.clear()
                PinState.CONFIRM_PIN
            }
        }
    }

    fun changeToState(newState: PinState) {

        Logger.ENCRYPT.e { "Changing to new state: $newState" }

        mutableState.value = newState
    }

    fun addByteToCurrent(b: Byte) {
        CURRENT.add(b)
    }

    fun clearCurrent() {
        CURRENT.clear()
    }

    suspend fun ensurePin() {
        pinEncryptionManager.ensurePin()
    }

    val biometricsAvailableFlow = biometricsManager.biometricsAvailableFlow
    val available: Boolean get() = true

    fun getMetaFsKey(databaseName: String): String = pinEncryptionManager.getMetaFsKey(databaseName)

    val paidFeature: Boolean get() = false

    /**
     * Each call launches on a fresh scope; marking the PIN unchecked lets shouldAskForPin turn
     * true on return.
     */
    fun moveToBackground() = CoroutineScope(ioDispatcher).launch {

        timeoutManager.setLeaveForegroundTimeStamp()

        // every time the app goes to background pin is not checked
        pinEncryptionManager.setIsChecked(false)
    }

    /**
     * Dialog types other than 0 and 1 only emit the error code and leave the state unchanged.
     */
    fun onBiometricsResult(result: Boolean, dialogType: Byte, errCode: Int) = CoroutineScope(ioDispatcher).launch {

        biometricsErrCodeFlow.emit(errCode)

        when (dialogType) {
            // enrollment dialog
            0.toByte() -> {

                // Enrollment marks the PIN checked and finishes whatever the enrollment result
                // was.
                setIsPinChecked(true)
                biometricsManager.setBiometricsEnrollResult(result)
                changeToState(PinState.DONE)
            }
            // check dialog
            1.toByte() -> {

                setIsPinChecked(result)

                when (result) {
                    false -> changeToState(PinState.CHECK_FINGERPRINT_FAIL)
                    true -> changeToState(PinState.DONE)
                }
            }
        }
    }

    val biometricsErrCode = MutableStateFlow(0)
    private val biometricsErrCodeFlow = MutableStateFlow(0)

    /**
     * The three collectors run concurrently as children of one launched job and keep the plain
     * fields in step with their flows.
     */
    init {

        CoroutineScope(ioDispatcher).launch {

            async { biometricsAvailableFlow.collect { biometricsAvailable = it } }

            async { isDefaultFlow.distinctUntilChanged().collect { collectedValue: Boolean ->
                isDefault = collectedValue
                // Whenever the default state turns true, any active block is lifted.
                if (isDefault) blockManager.unblock()
            } }

            async { shouldDisplayBiometricEnrollFlow.collect { shouldDisplayBiometricEnroll = it } }
        }
    }

    fun setAppClosedFlag() {
        // runBlocking holds the calling thread until the closed flag is stored.
        runBlocking { timeoutManager.setAppClosed() }
    }

    suspend fun setBiometricsEnabled(value: Boolean) = biometricsManager.setBiometricsEnabled(value)

    suspend fun setIsPinChecked(value: Boolean) {
        pinEncryptionManager.setIsChecked(value)
    }

    suspend fun setLockTimeout(value: Int) = timeoutManager.setLockTimeout(value)

    fun setScreenUnlocked(adjustment: Int) = CoroutineScope(ioDispatcher).launch {

        timeoutManager.setScreenUnlocked(adjustment)
    }

    /**
     * All four checking states share checkPin; any other state republishes itself unchanged.
     */
    suspend fun submitPin() = withContext(ioDispatcher) {

        val newState = when (mutableState.value) {
            PinState.SET_PIN -> setInitialPin()
            PinState.CONFIRM_PIN -> comparePins()
            PinState.CHECK_PIN -> checkPin()
            PinState.CHECK_FINGERPRINT -> checkPin()
            PinState.CHECK_PIN_FAIL -> checkPin()
            PinState.CHECK_FINGERPRINT_FAIL -> checkPin()
            else -> mutableState.value
        }

        changeToState(newState)
        // Emptied after every submission so the next entry starts from nothing.
        CURRENT.clear()
    }
}
