/*
 * Describes a store product as read from JSON through Gson, with a default for every field.
 * Because all parameters have defaults, Kotlin generates a no-argument constructor, so JSON that
 * omits a field leaves that field at its default.
 */
package com.pritario.licensing.iap

import com.google.gson.annotations.SerializedName

data class XlsProduct(
	@SerializedName("supportedPlatforms")
	val supportedPlatforms: List<String> = emptyList(),

	@SerializedName("productId")
	val productId: String = "",

	@SerializedName("productName")
	val productName: String = "",

	@SerializedName("purchaseType")
	val purchaseType: String = "",

	@SerializedName("seatLimit")
	val seatLimit: Int = -1,

	@SerializedName("merchandizingConfig")
	val merchandizingConfig: MerchandizingConfig = MerchandizingConfig(),

	@SerializedName("supportedAction")
	val supportedAction: String = "",

	@SerializedName("hasActiveOrder")
	val hasActiveOrder: Boolean = false,
) {
	/**
	 * Computed on each access and has no backing field, so Gson does not read it. The match is
	 * case-sensitive: "CONSUMABLE" gives "inapp", "SUBSCRIPTION" gives "subs", and any other
	 * value, including the empty default, gives "".
	 */
	val skuType: String
		get() = when (purchaseType) {
			"CONSUMABLE" -> "inapp"
			"SUBSCRIPTION" -> "subs"
			else -> ""
		}

	/**
	 * Holds the nested merchandizingConfig object, with defaults for any missing keys.
	 */
	data class MerchandizingConfig(
		@SerializedName("bestValue")
		val bestValue: Boolean = false,

		@SerializedName("includedFeatures")
		val includedFeatures: List<String> = emptyList(),

		@SerializedName("excludedFeatures")
		val excludedFeatures: List<String> = emptyList(),
	)
}
