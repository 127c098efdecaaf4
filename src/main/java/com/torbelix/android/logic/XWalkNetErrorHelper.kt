/*
 * Supplies error-page images and CSS, read from raw resources, to TentaNetErrorHelper as its
 * resource provider. init must run first: it fills both maps and only then registers this object,
 * and any lookup on a missing key yields an empty string. getErrorCss prepends the shared
 * stylesheet stored under key 999 to the code-specific one.
 */
package com.torbelix.android.logic

import android.content.Context
import com.torbelix.android.R
import com.torbelix.net.TentaNetErrorHelper

object XWalkNetErrorHelper : TentaNetErrorHelper.ResourceProvider {

    override fun getAppBrand(): String {
        return "Exampleware"
    }

    override fun getErrorImage(errorCode: Int): String {
        return errorImages[errorCode] ?: ""
    }

    override fun getErrorCss(errorCode: Int): String {
        // styles shared by every error page come first
        val commonStyles = errorCss[999] ?: ""
        // For -105 this is the common CSS followed by its own CSS; an unmapped code gets only the
        // common CSS.
        return commonStyles + (errorCss[errorCode] ?: "")
    }

    fun init(context: Context) {
        errorImages[-105] = readRawResource(context, R.raw.error_name_not_resolved_light)
        errorImages[-22] = readRawResource(context, R.raw.error_webshield_light)
        errorImages[-109] = readRawResource(context, R.raw.error_connection_light)
        errorImages[-207] = readRawResource(context, R.raw.error_bad_certificate_light)
        errorImages[-9] = readRawResource(context, R.raw.error_unexpected_light)

        errorCss[-105] = readRawResource(context, R.raw.error_name_not_resolved_light_css)
        errorCss[-22] = readRawResource(context, R.raw.error_webshield_light_css)
        errorCss[-109] = readRawResource(context, R.raw.error_connection_light_css)
        errorCss[-207] = readRawResource(context, R.raw.error_bad_certificate_light_css)
        errorCss[-9] = readRawResource(context, R.raw.error_unexpected_light_css)
        errorCss[999] = readRawResource(context, R.raw.error_common_light_css)

        // Registering after the maps are filled keeps the helper from reading them before they are
        // populated.
        TentaNetErrorHelper.getInstance().setResourceProvider(this)
    }

    private fun readRawResource(context: Context, rawResource: Int): String {
        // use closes the reader and its stream even if reading throws, and the whole resource is
        // held in memory as one string.
        return context.resources.openRawResource(rawResource).bufferedReader().use { it.readText() }
    }

    /**
     * Only WebShield matches a key filled in init; lookups for the other two codes fall back like
     * any unmapped code.
     */
    object PageBlockType {
        const val WebShield = -22
        const val ATFixIt = -21
        const val ATDisable = -23
    }

    /**
     * Plain HashMaps, written in init and read by the getters without locking.
     */
    private val errorImages = HashMap<Int, String>()
    private val errorCss = HashMap<Int, String>()
}
