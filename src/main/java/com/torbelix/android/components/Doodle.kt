/*
 * Parses a JSON array of doodle entries and keeps the first one that has started, has not expired
 * and has an image for the device locale. applyTo then loads that image into an ImageView with
 * Glide and sets the fallback drawable as placeholder and error image. If a click URL is present,
 * it wires a click handler that records analytics and requests the interaction URL. It also
 * requests the impression URL on the IO dispatcher.
 */
package com.torbelix.android.components

import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.logic.firebase.retrieveAnalyticsManager
import com.torbelix.android.repo.AppVM
import com.torbelix.android.request.retrieveRequestManager
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@JsonClass(generateAdapter = true)
data class Doodle(
		@Json(name = "doodle_key") internal val key: String,

		// populate the value of this with the most desirable image.. e.g.
		// 1. exact match of locale, e.g. `es-MX`; if not found, check
		// 2. language match, e.g. `en`, falling-back with,
		// 3. '*' = default image url.
		@Json(name = "images") internal val images: Map<String, String>,

		@Json(name = "click_url") internal val clickUrl: String?,

		@Json(name = "impression_url") internal val impressionUrl: String?,

		@Json(name = "interaction_url") internal val interactionUrl: String?,

		@Json(name = "starts_at") internal val startTime: Date?,
		internal val started: Boolean = startTime?.before(Date()) ?: true,

		@Json(name = "expires_at") internal val expirationTime: Date?,
		internal val expired: Boolean = expirationTime?.before(Date()) ?: false
) {
	@Suppress("BlockingMethodInNonBlockingContext")
	fun applyTo(image: ImageView, @DrawableRes fallback: Int, clickHandler: (Uri) -> Any) {
		logI { "applying $this" }
		if (expired) {
			return
		}
		// A locale with no matching key and no "*" entry yields null, so nothing is loaded and no
		// listeners are set.
		val imageUrl = localizedImageUrl() ?: return
		if (imageUrl.isBlank()) {
			return
		}

		Glide.with(image.context)
				.load(imageUrl)
				.placeholder(fallback)
				.error(fallback)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(image)

		if (!clickUrl.isNullOrBlank()) {
			image.setOnClickListener {
				try {
					val clickUri = Uri.parse(clickUrl)
					clickHandler(clickUri)
					retrieveAnalyticsManager(AppVM.app).recordInteraction(
							screen = TrackedScreen.HomeScreen,
							action = "doodle",
							element = key
					)

					if (!interactionUrl.isNullOrBlank()) {
						CoroutineScope(Dispatchers.IO).launch {
							retrieveRequestManager(image.context).load(interactionUrl)
						}
					}
				} catch (e: Exception) {
					logE { e }
				}
			}
		}

		if (!impressionUrl.isNullOrBlank()) {
			CoroutineScope(Dispatchers.IO).launch {
				try {
					retrieveRequestManager(image.context).load(impressionUrl)
				} catch (e: Exception) {
					logE { e }
				}
			}
		}
	}

	/**
	 * Example: with the default locale es-MX and images {"es": A, "*": B}, the tag lookup misses,
	 * "es" matches, and A is returned.
	 */
	fun localizedImageUrl(): String? {
		val locale = Locale.getDefault()
		val tag: String = locale.toLanguageTag()
		// search for tag -- e.g. `es-MX` --, language -- e.g. `es` --, or wildcard '*'
		return images[tag] ?: images[locale.language] ?: images["*"]
	}

	fun valid(): Boolean = started && !expired && localizedImageUrl() != null

	companion object {
		@JvmStatic
		@WorkerThread
		public fun fromJson(json: String?) : Doodle? {
			if (json == null || json.isBlank()) {
				return null
			}

			try {
				// The Date adapter turns starts_at and expires_at from RFC 3339 strings into Date,
				// and nullSafe lets a JSON null become a null field.
				val moshi = Moshi.Builder()
						.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
						.build()
				val listAdapter: JsonAdapter<List<Doodle>> = moshi.adapter(
						Types.newParameterizedType(List::class.java, Doodle::class.java)
				)
				// If no entry passes valid(), get(0) throws on the empty list and the catch below
				// returns null.
				return listAdapter.fromJson(json)?.filter { it.valid() }?.get(0)
			} catch (e: Exception) {
				logE { "error parsing doodle from $json --> ${e.message}" }
				return null
			}
		}
	}
}
