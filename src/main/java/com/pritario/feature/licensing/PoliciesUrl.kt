package com.pritario.feature.licensing

import android.net.Uri

import java.util.Locale

/**
 * Utils to help compose Privacy policy and EULA links.
 */
 object PoliciesUrl {
    /**
     * Build URL utility function for Policies web links like the EULA and Privacy Policy
     *
     * @param baseUrl The base URL of the web link to the policy we are going to load
     * @param packageName we are passing product as part of the web link
     * @param locale the locale to build the web link for.
     * @return the final built URL
     */
    fun buildLocalizedUrl(
        baseUrl: String,
        packageName: String,
        locale: Locale,
    ): String {
        /** The legacy "iw" code for Hebrew is sent as "he".
         */
        val language =  if (locale.language == "iw") "he" else locale.language
        // The parameters are appended after any query already in baseUrl. For example, Hebrew in
        // Israel with package p gives "...?ssdcat=175&lang=he&country=IL&product=p&OS=Android". A
        // locale with no country still sends "country=" with an empty value.
        return Uri.parse(baseUrl)
            .buildUpon()
            .appendQueryParameter("lang", language)
            .appendQueryParameter("country", locale.country)
            .appendQueryParameter("product", packageName)
            .appendQueryParameter("OS", "Android")
            .toString()
    }

    /**
     * Get the localized EULA Link suffixed for the given locale.
     *
     * @param packageName the package name of the installed product
     * @param locale the locale to build the EULA URL for.
     * @return the final built eula URL.
     */
    fun getEulaLink(
        packageName: String,
        locale: Locale = Locale.getDefault()
    ): String {
        // The EULA and privacy links differ only in their ssdcat value.
        val baseUrl = "https://policies.example/932743328/?ssdcat=175"
        return buildLocalizedUrl(baseUrl, packageName, locale)
    }

    /**
     * Get the localized Privacy Policy link suffixed for the given locale.
     *
     * @param packageName the package name of the installed product
     * @param locale the locale to build the Privacy Policy URL for.
     * @return the final built Privacy Policy URL.
     */
    fun getPrivacyPolicyLink(
        packageName: String,
        locale: Locale = Locale.getDefault()
    ): String {
        // The locale defaults to the device default at the moment of the call, not at class load.
        val baseUrl = "https://policies.example/932743328/?ssdcat=158"
        return buildLocalizedUrl(baseUrl, packageName, locale)
    }
}
