package com.evtevo.authenticator.account

import android.content.Context
import android.content.SharedPreferences
import com.evtevo.authenticator.oidctoken.OidcTokens
import com.evtevo.securecache.SecureSharedPreference
import com.lanretro.propertymanager.PropertyManager

/**
 * This is a singleton facade for providing dependency injection for classes that depend
 * on utilities and static functions that are commonly used across multiple classes.
 */
open class Provider {

    /** PropertyManager of the shared project */
    val propertyManager: PropertyManager = PropertyManager()

    /**
     * Using a getter to return the SharedPreferences file
     * @param context the Activity to use to access a sharedPreferences file
     */
    fun getSharedPrefs(context: Context): SharedPreferences {
        // This is the private "CrossAppSso" file, shared by every caller of this Provider.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Retrieves the secureSharedPreference associated with the [keyStoreAlias]
     * @param context Context containing the SharedPreferences
     * @param keyStoreAlias the alias representing the cipher that should be used to
     * read and write from the secureSharedPreference
     */
    fun getSecureSharedPreference(context: Context, keyStoreAlias: String): SecureSharedPreference {
        // The secure cache uses its own file, "CrossAppSso_SSOCache", so its entries never mix
        // with the plain preferences.
        return SecureSharedPreference(
            context,
            "$PREF_NAME" + "_SSOCache",
            keyStoreAlias
        )
    }

    /**
     * Creates a new OidcTokens
     * @param context context where the class will be used
     */
    open fun getOidcTokens(context: Context): OidcTokens {
        return OidcTokens(context)
    }

    /**
     * Return an instance of AccountManagerConfig
     * @param context the calling context
     */
    fun getAccountManagerConfig(context: Context): AccountManagerConfig {
        // The config gets the application context, not the context passed in, so an Activity
        // passed here is never handed on.
        return AccountManagerConfig(context.applicationContext)
    }

    companion object {

        /** File containing the SharedPreferences */
        const val PREF_NAME = "CrossAppSso"

        /** The shared Provider instance */
        private var instance: Provider? = null

        /**
         * Get the instance as a Provider, if it does not already exist, create a new one
         * @return an instance of Provider
         */
        fun get(): Provider {
            // The instance is created on first use. After set(null), the next call builds a new
            // default Provider.
            if (instance == null) {
                instance = Provider()
            }
            return instance!!
        }

        /**
         * Replaces the shared instance
         * @param provider a new instance of Provider, or null to reset it
         */
        fun set(provider: Provider?) {
            // A subclass can be installed here, for example one overriding the open getOidcTokens.
            instance = provider
        }
    }
}
