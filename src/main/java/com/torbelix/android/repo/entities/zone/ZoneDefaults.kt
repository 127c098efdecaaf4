/*
 * Shared constants giving fallback settings for zones: the feature toggles are off, and the DNS,
 * search engine and ad-block profiles are set by numeric ids.
 */
package com.torbelix.android.repo.entities.zone

object ZoneDefaults
{
	const val APP_NAME = "Example Web App"

	const val DEFAULT_DNS_ID: Long = 6

	const val DEFAULT_SEARCHENGINE_ID: Long = 1

	//default values for zone
	const val DEFAULT_VPN_ON = false

	const val DEFAULT_NOTRACK_ON = false

	const val DEFAULT_DELETETABS_ON = false

	//default profiles
	const val DEFAULT_ADBLOCK_PROFILE = 2

	const val DEFAULT_ENABLED_ADBLOCK_PROFILE = 2
}
