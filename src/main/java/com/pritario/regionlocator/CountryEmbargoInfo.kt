/*
 * Holds a country code and its embargo flag, read from JSON by Gson.
 */
package com.pritario.regionlocator

import com.google.gson.annotations.SerializedName

data class CountryEmbargoInfo(@SerializedName("countryCode") val countryCode: String, @SerializedName("isEmbargoed") val isEmbargo: Boolean = false)
