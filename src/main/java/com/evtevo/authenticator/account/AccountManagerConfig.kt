/*
 * Stores and reads account-manager settings in SharedPreferences: trusted public keys as a set of
 * Base64 strings, plus overrides for host name, machine id and user agent. Both the preferences
 * and the PropertyManager are fetched from Provider lazily on first use. PropertyManager.init runs
 * in the constructor, so it happens before any property lookup. Each getter prefers a stored value
 * and falls back to a property or a default.
 */
package com.evtevo.authenticator.account

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.lanretro.propertymanager.PropertyManager
import java.util.ArrayList
import java.util.HashSet

class AccountManagerConfig(private val mCtx: Context) {
    private val sharedPreferencesLazy = lazy { Provider.get().getSharedPrefs(mCtx) }
    private val sharedPreferences: SharedPreferences by sharedPreferencesLazy
    private val propertyManagerLazy = lazy { Provider.get().propertyManager }
    private val propertyManager by propertyManagerLazy

    init {
        PropertyManager.init(mCtx)
    }

    fun addTrustedPublicKey(pubKeyList: List<ByteArray>) {
        // Copies into a new set because the set that getStringSet returns must not be modified in
        // place.
        val toPutTrustedKeys = mutableSetOf<String>()

        //get old trusted keys
        val oldTrustedKeys =
            sharedPreferences.getStringSet(PREF_KEY_TRUSTED_KEYS, HashSet())!!
        toPutTrustedKeys.addAll(oldTrustedKeys)
        // Identical keys encode to equal strings, so duplicates leave the size unchanged. Example:
        // two stored keys plus a list holding one of them and one new key gives size 3, so a write
        // happens.
        val oldSize = toPutTrustedKeys.size

        //add new public keys
        for (pubKey in pubKeyList) {
            val encodedPublicKey = Base64.encodeToString(pubKey, Base64.DEFAULT)
            toPutTrustedKeys.add(encodedPublicKey)
        }

        //avoid unnecessary writes
        if (oldSize != toPutTrustedKeys.size) {
            sharedPreferences.edit().putStringSet(PREF_KEY_TRUSTED_KEYS, toPutTrustedKeys).apply()
        }
    }

    val hostName: String
        get() {
            val defaultHostname = propertyManager.getProperty(PROPERTY_KEY_HOST_NAME)
                ?: DEFAULT_SSO_HOST_NAME
            // Lookup order is the stored override, then the property, then the built-in default;
            // setHostName writes the override.
            return sharedPreferences.getString(KEY_SSO_HOST_NAME, defaultHostname)!!
        }
    val machineId: String
        get() = sharedPreferences.getString(KEY_MACHINE_ID, "")!!
    val trustedPublicKeySet: List<ByteArray>
        get() {
            val encodedTrustedPublicKeySet =
                sharedPreferences.getStringSet(PREF_KEY_TRUSTED_KEYS, HashSet())
            // Order follows the stored Set, so callers get no guaranteed key order.
            val trustedPublicKeySet = ArrayList<ByteArray>(encodedTrustedPublicKeySet!!.size)
            for (encodedTrustedPublicKey in encodedTrustedPublicKeySet) {
                val trustedPublicKey =
                    Base64.decode(encodedTrustedPublicKey, Base64.DEFAULT)
                trustedPublicKeySet.add(trustedPublicKey)
            }
            return trustedPublicKeySet
        }
    val userAgent: String
        get() = sharedPreferences.getString(KEY_USER_AGENT, propertyManager.userAgent) ?: ""

    fun setHostName(hostName: String) {
        sharedPreferences.edit().putString(KEY_SSO_HOST_NAME, hostName).apply()
    }

    fun setMachineId(value: String) {
        sharedPreferences.edit().putString(KEY_MACHINE_ID, value).apply()
    }

    fun setUserAgent(userAgent: String) {
        sharedPreferences.edit().putString(KEY_USER_AGENT, userAgent).apply()
    }

    companion object {
        private const val PREF_KEY_TRUSTED_KEYS = "TrustedKeys"
        private const val KEY_SSO_HOST_NAME = "ssoHostName"
        private const val KEY_MACHINE_ID = "MachineId"
        private const val KEY_USER_AGENT = "UserAgent"
        private const val PROPERTY_KEY_HOST_NAME = "cas.rest.uri.hostname"
        private const val DEFAULT_SSO_HOST_NAME = "https://login.sso.example"
    }
}
