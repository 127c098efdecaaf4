/*
 * Carries the PIN screen's navigation arguments (a required action string and an optional reason)
 * and converts them to and from a Bundle or a SavedStateHandle. The writers and the two factories
 * use the same keys, "action" and "reason", so values written by toBundle or toSavedStateHandle
 * read back unchanged. Both factories throw IllegalArgumentException when action is absent or
 * null, and they turn an absent reason into null.
 */
package com.torbelix.android.fragments.main.settings.pin

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PinCodeFragmentArgs(
    val action: String,
    val reason: String? = null,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString(
                "action",
                this@PinCodeFragmentArgs.action,
            )
            // A null reason is still stored under its key, so fromBundle finds the key and reads
            // null, which gives the same result as when the key is absent.
            putString(
                "reason",
                this@PinCodeFragmentArgs.reason,
            )
        }

    fun toSavedStateHandle(): SavedStateHandle =
        SavedStateHandle().apply {
            set(
                "action",
                this@PinCodeFragmentArgs.action,
            )
            set(
                "reason",
                this@PinCodeFragmentArgs.reason,
            )
        }

    /**
     * Matches the data class default format. For example, action "a" with no reason prints
     * PinCodeFragmentArgs(action=a, reason=null).
     */
    override fun toString(): String = StringBuilder("PinCodeFragmentArgs(").apply {
        append("action=")
        append(action)
        append(", ")
        append("reason=")
        append(reason)
        append(")")
    }.toString()

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PinCodeFragmentArgs {
            val argsClass = PinCodeFragmentArgs::class.java
            bundle.classLoader = argsClass.classLoader
            // The key is checked before the value is read, so an absent action and a stored null
            // action fail with different messages.
            val result = if (bundle.containsKey("action")) {
                val action = bundle.getString("action")
                    ?: throw IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value.")
                val reason: String? = if (bundle.containsKey(
                        "reason"
                    )
                ) {
                    bundle.getString("reason")
                } else {
                    null
                }
                PinCodeFragmentArgs(
                    action,
                    reason,
                )
            } else {
                throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            }
            return result
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PinCodeFragmentArgs {
            // Follows fromBundle step for step, using the same keys and the same rules for a
            // missing action, a null action and a missing reason.
            val result = if (savedStateHandle.contains("action")) {
                val action: String? = savedStateHandle["action"]
                if (action == null) {
                    throw IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value")
                }
                val reason: String? = if (savedStateHandle.contains(
                        "reason"
                    )
                ) {
                    savedStateHandle["reason"]
                } else {
                    null
                }
                PinCodeFragmentArgs(action, reason)
            } else {
                throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            }
            return result
        }
    }
}
