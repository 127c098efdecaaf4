package com.evtevo.authenticator.authentication

import android.content.Context
import com.evtevo.securecache.SecureSharedPreference
import java.math.BigInteger
import java.security.MessageDigest
import java.security.spec.MGF1ParameterSpec

/**
 * Manages and persists PIN configurations securely
 * This includes validation operation as well for user inputted PINs
 */
internal class PINManager(private val context: Context) {

    companion object {

        // common PINs that are rejected
        private val commonPins = hashSetOf(
            "1212",
            "1004",
            "2000",
            "6969",
            "1122",
            "1313",
            "2001",
            "1010",
            "2580",
            "0852",
            "9012",
            "8901",
            "7890"
        )

        /**
         * SHA-512 of the PIN bytes as unsigned hex. BigInteger drops leading zero digits, so the
         * length can vary, but saving and checking both use this function, so values still compare
         * equal.
         */
        private fun hashPin(pin: String): String =
            MessageDigest.getInstance(MGF1ParameterSpec.SHA512.digestAlgorithm).digest(pin.toByteArray())
                .let { BigInteger(1, it).toString(16) }
    }

    /**
     * Save the input pin securely
     */
    fun savePin(pin: String) {
        // Only the hash is written, never the raw PIN. A new PIN also clears the failed-attempt
        // count.
        secureSharedPreference
            .putString(keyPin, hashPin(pin))
            .apply()
        saveRetryCount(0)
    }

    /**
     * Has PIN already been saved to the device previously (not defaulted)
     */
    fun isPinSaved(): Boolean {
        // The empty default stands for "no PIN saved"; a saved hash is never empty.
        return secureSharedPreference.getString(keyPin, "").orEmpty().isNotEmpty()
    }

    /**
     * Clear out the persisted PIN
     */
    fun clearPin() {
        secureSharedPreference.remove(keyPin)
            .apply()
        saveRetryCount(0)
    }

    /**
     * Result of a PIN validation
     */
    enum class PINStatus {
        VALID,
        INVALID_REPEAT,
        INVALID_SEQUENCE,
        INVALID_OTHER,
        INVALID_NOT_MATCH,
        INVALID_TOO_MANY_INCORRECT_ATTEMPTS,
    }

    /**
     * verify if this attempt will exceed the maximum number of try
     */
    fun isPinRetryAllowed(): Boolean {
        // The counter lives in plain SharedPreferences, apart from the hashed PIN. Checks pass
        // while count < 4, so the fourth failure locks out further checks.
        return context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE)
            .getInt(keyPinRetryCount, 0) < retryMax
    }

    /**
     * Compare with persisted PIN value, the correctness of the user input PIN
     *
     * Note: this function will persist for each try up on success or fail
     */
    fun verifyPin(pinInput: String): PINStatus {

        // When locked out, this returns before comparing and leaves the counter unchanged.
        if (!isPinRetryAllowed()) {
            return PINStatus.INVALID_TOO_MANY_INCORRECT_ATTEMPTS
        } else {

            val persistedHashPin = secureSharedPreference.getString(keyPin, "")

            // With no saved PIN the stored value is "", which a hash never equals, so every input
            // fails.
            return if (persistedHashPin == hashPin(pinInput)) {
                saveRetryCount(0)

                PINStatus.VALID
            } else {
                // increase the retry count
                val currentRetryCount = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE)
                    .getInt(keyPinRetryCount, 0)

                // Read then write: after failures 0→1→2→3→4, the next call returns
                // INVALID_TOO_MANY_INCORRECT_ATTEMPTS.
                saveRetryCount(currentRetryCount + 1)

                PINStatus.INVALID_NOT_MATCH
            }
        }
    }

    /**
     * Check if the first PIN entry is a valid PIN
     */
    fun validatePinInput(pinInput: String): PINStatus {

        // Cannot be the same character repeated 3 or more times
        return if (!"(.)\\1{2,}".toRegex().matches(pinInput)) {
            // The common-PIN list applies only to all-digit input. The repeat regex must match the
            // whole input, so "1111" fails but "1112" passes.
            if ("[0-9]+".toRegex().matches(pinInput) && pinInput in commonPins) {
                PINStatus.INVALID_OTHER
            } else if (pinInput.asSequence().zipWithNext { a, b -> a - b }.run {
                    any { it != 1 } && any { it != -1 }
                } // Cannot be a sequence of +/- 1 incrementing or decrementing digits
            ) {
                PINStatus.VALID
            } else {
                PINStatus.INVALID_SEQUENCE
            }
        } else {
            PINStatus.INVALID_REPEAT
        }
    }

    /**
     * Check if the re-inputted PIN is the same as the first PIN
     */
    fun validatePinReInput(pin1: String, pin2: String): PINStatus {

        // A mismatch is reported first; a matching pair is then checked against the same rules as
        // the first entry.
        return if (pin1 != pin2) {
            PINStatus.INVALID_NOT_MATCH
        } else {
            validatePinInput(pin1)
        }
    }

    // region Preferences

    private val secureSharedPreference
        get() = SecureSharedPreference(
            context,
            storageFile,
            keystoreName,
        )

    private val keyPin = "keyPin"
    private val keyPinRetryCount = "keyPinRetryCount"

    private val preferenceFile = "authenticatorPinSharedPreference"
    private val storageFile = "authenticatorPinStorage"
    private val keystoreName = "authenticatorPinKeystoreAlias"

    private val retryMax = 4

    /**
     * apply() writes in the background, but later reads in this process already see the new value.
     */
    private fun saveRetryCount(count: Int) {
        context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE)
            .edit()
            .putInt(keyPinRetryCount, count)
            .apply()
    }

    // endregion
}
