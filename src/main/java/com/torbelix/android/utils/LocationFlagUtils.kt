/*
 * Chooses the image model for a location's country flag and measures the default flag.
 * getFlagModel uses a bundled drawable from flagResources when the code is a key there. Otherwise
 * it builds a CDN URL from the lowercased code, a ring color and a pixel size. It returns the
 * fallback when the code is null. FlagSize and FlagRingColor are source-only annotations, and
 * their companions hold the constants used for size and color.
 */
package com.torbelix.android.utils

import android.content.Context
import android.graphics.BitmapFactory
import com.torbelix.android.logic.R
import java.util.Locale
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object LocationFlagUtils {
	@Retention(AnnotationRetention.SOURCE)
	annotation class FlagSize {
		companion object {
			const val F16 = 16
			const val F32 = 32
			const val F64 = 64
			const val F128 = 128
			const val F256 = 256
			const val F512 = 512
		}
	}

	@Retention(AnnotationRetention.SOURCE)
	annotation class FlagRingColor {
		companion object {
			val values = arrayOf(
				"none",
				"white",
				"silver",
				"black",
				"tenta",
				"blue",
				"green",
				"red",
				"gray",
			)
			/**
			 * Each byte constant is the index of its name in values, so values[silver] is
			 * "silver".
			 */
			const val none: Byte = 0
			const val white: Byte = 1
			const val silver: Byte = 2
			const val black: Byte = 3
			const val tenta: Byte = 4
			const val blue: Byte = 5
			const val green: Byte = 6
			const val red: Byte = 7
			const val gray: Byte = 8
		}
	}

	val flagResources = mapOf(
		"AU" to R.drawable.ic_flag_australia_placeholder,
		"BR" to R.drawable.ic_flag_brazil_placeholder,
		"CA" to R.drawable.ic_flag_canada_placeholder,
		"CO" to R.drawable.ic_flag_colombia_placeholder,
		"FR" to R.drawable.ic_flag_france_placeholder,
		"DE" to R.drawable.ic_flag_germany_placeholder,
		"GR" to R.drawable.ic_flag_greece_placeholder,
		"HK" to R.drawable.ic_flag_hongkong_placeholder,
		"IN" to R.drawable.ic_flag_india_placeholder,
		"IE" to R.drawable.ic_flag_ireland_placeholder,
		"JP" to R.drawable.ic_flag_japan_placeholder,
		"LT" to R.drawable.ic_flag_lithuania_placeholder,
		"MD" to R.drawable.ic_flag_moldova_placeholder,
		"NL" to R.drawable.ic_flag_netherlands_placeholder,
		"NZ" to R.drawable.ic_flag_new_zealand_placeholder,
		"SG" to R.drawable.ic_flag_singapore_placeholder,
		"ZA" to R.drawable.ic_flag_south_africa_placeholder,
		"KR" to R.drawable.ic_flag_south_korea_placeholder,
		"ES" to R.drawable.ic_flag_spain_placeholder,
		"CH" to R.drawable.ic_flag_switzerland_placeholder,
		"TW" to R.drawable.ic_flag_taiwan_placeholder,
		"TR" to R.drawable.ic_flag_turkey_placeholder,
		"UK" to R.drawable.ic_flag_unitedkingdom_placeholder,
		"US" to R.drawable.ic_flag_unitedstates_placeholder,
		"L" to R.drawable.ic_vpn_lock_placeholder,
	)

	/**
	 * From load can receive only res / url
	 *
	 */
	fun getFlagModel(
			countryCode: String?,
			fallback: Any = R.drawable.ic_vpn_lock_placeholder
	): Any {
		var model = fallback

		// Lookup is case-sensitive: "US" finds a drawable, while "us" goes on to the URL path.
		val byCode = flagResources[countryCode]

		if(byCode != null){
			model = byCode
		} else {
			var url: String? = null
			if (countryCode != null) {
				var code = countryCode.lowercase(Locale.US)
				// Example: "uk" becomes "gb", and the URL then uses gb, silver and 64. "UK" never
				// reaches this line because it is a map key.
				code = code.replace(Regex("uk"), "gb")
				val flagRingColor = try {
					// The index is always 2, so this yields "silver"; the catch would only apply
					// if values were shorter.
					FlagRingColor.values[FlagRingColor.silver.toInt()]
				} catch (_: Exception) {
					"white"
				} // defaults to white
				url = "https://cdn-mobile.example/flags/round/flag_%1\$s_%2\$s_%3\$d_palatte.png".format(
					Locale.US, code, flagRingColor, FlagSize.F64,
				)
				Logger.GLIDE.v { "flag for $code -> $url" }
			}

			if (url != null) {
				model = url
			}
		}

		return model
	}

	@FlagSize
	fun getFlagSize(context: Context): Int {
		/* we return the actual size of the default flag */

		val opts = BitmapFactory.Options()
		// Only the bounds are decoded, so the default flag's width is read without loading its
		// pixels.
		opts.inJustDecodeBounds = true
		val bmp = BitmapFactory.decodeResource(context.resources, R.drawable.ic_flag_default, opts)
		val size = opts.outWidth
		if (bmp != null && !bmp.isRecycled) {
			bmp.recycle()
		}
		return size
	}
}
