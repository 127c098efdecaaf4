/*
 * Looks up autocomplete suggestions for a typed query from the suggestion endpoint of the search
 * engine whose id is stored in preferences. getSearchTermSuggestions picks the base URL and the
 * query parameter name from that id and sends one GET through the given RemoteRequestManager. It
 * hands a 200 response to parseResponse, which reads the second element of the JSON array reply as
 * the suggestion list. A blank query, a non-200 status, an exception while building or sending the
 * request, and an unparseable body all end in an empty list. When serviceOrigin is set, every
 * request goes to that origin instead.
 */
package com.torbelix.android.searchtermsuggestions

import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.IT
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.repo.main.SecurityPresetDefaults
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.repo.utils.retrievePrefPropsRepository
import com.torbelix.android.request.HttpMethod
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.request.RemoteResponse
import java.net.HttpURLConnection
import java.net.URI
import java.nio.charset.StandardCharsets
import org.json.JSONArray

object SearchTermSuggestionFetcher {

	// Scheme and host (and port) that replace the engine's own in the request; tests point it at
	// this machine.
	@VisibleForTesting
	var serviceOrigin: String? = null

	fun getSearchTermSuggestions(
		query: String?,
		requestManager: RemoteRequestManager,
		analyticsManager: AnalyticsManager
	): List<String> {
		// The selected engine id, or 1 when none has been saved; every later branch compares this
		// raw value.
		val sePrefs = retrievePrefPropsRepository().getLong(PrefLiterals.SE_ID, 1L)
		val searchEngines: Array<SearchEngine> =
			SecurityPresetDefaults.AVAILABLE_SEARCH_ENGINES
		// first throws NoSuchElementException when no available engine has the stored id; this
		// runs outside the try and before the query check, so even a blank query then throws
		// instead of returning an empty list.
		val searchEngine: SearchEngine = searchEngines.first {
			it.id == sePrefs
		}
		// Null, empty or whitespace-only queries, e.g. "  ", return an empty list without any
		// network call.
		if (query != null && query.isNotBlank()) {
			try {
				// Default endpoint; any id not matched below keeps it, not only the default
				// engine's id.
				var serviceUri = "https://www.google.com/complete/search?"
				if (sePrefs != SearchEngine.GOOGLE.id) {
					if (sePrefs == SearchEngine.YAHOO.id) {
						serviceUri =
							"https://search.yahoo.com/sugg/chrome?output=fxjson&appid=YOUR_APP_ID"
					} else if (sePrefs == SearchEngine.BING.id) {
						serviceUri = "https://www.bing.com/osjson.aspx?"
					} else if (sePrefs == SearchEngine.DUCKDUCKGO.id) {
						serviceUri = "https://duckduckgo.com/ac/?type=list"
					} else if (sePrefs == SearchEngine.SEZNAM.id) {
						serviceUri = "https://suggest.seznam.cz/fulltext_ff?"
					}
				}
				// Uri.Builder encodes each value and appends it after any query already in the
				// base, so a base ending "?type=list" becomes "?type=list&client=...&q=..."; every
				// engine gets the client parameter.
				val uriBuilder: Uri.Builder = Uri.parse(serviceUri)
					.buildUpon()
					.appendQueryParameter("client", "YOUR_CLIENT_ID")
				// Only ids 2 and 13 send the text under another parameter name; under any other id
				// a query "a b" is sent as q=a%20b.
				if (sePrefs == 2L) {
					uriBuilder.appendQueryParameter("command", query)
				} else if (sePrefs == 13L) {
					uriBuilder.appendQueryParameter("phrase", query)
				} else {
					uriBuilder.appendQueryParameter("q", query)
				}
				// Parsing again with java.net.URI supplies the scheme and authority for the origin
				// swap; a URISyntaxException here is caught below and yields an empty list.
				val uri = URI(uriBuilder.toString())
				// Cut before any fragment, keeping the encoded query, so the endpoint never carries
				// a fragment.
				val endpoint =
					uri.toString().substringBefore('#').let { e ->
						serviceOrigin?.let { e.replaceFirst("${uri.scheme}://${uri.authority}", it) } ?: e
					}
				val requestMessage = {
					"sending request for search term suggestions to $endpoint"
				}
				val response = requestManager.load(
					endpoint, null,
					HttpMethod.GET, emptyMap(), null, null, true, false
				)
				val responseMessage = {
					"fetched search term suggestions response ${response.statusMessage}"
				}
				// Only exactly 200 counts as success, so other 2xx codes such as 204 also give an
				// empty list.
				if (response.statusCode != HttpURLConnection.HTTP_OK) {
					NoSearchTermSuggestionsException(
						response
					)
					val errorMessage = {
						"error fetching search term suggestions for $searchEngine :: '$query'"
					}
					return emptyList()
				}
				return parseResponse(response, analyticsManager)
			} catch (e: Exception) {
				NoSearchTermSuggestionsException(e.message.toString())
				val errorMessage = {
					" with error: $e"
				}
				return emptyList()
			}
		}
		return emptyList()
	}

	/**
	 * Expects a top-level JSON array whose element 1 is the suggestion array, e.g. ["cat",["cat
	 * food","cats"]] gives ["cat food","cats"]; a body that is not an array, or whose element 1 is
	 * missing or not an array, lands in the catch.
	 */
	private fun parseResponse(response: RemoteResponse, analyticsManager: AnalyticsManager): List<String> {
		val strResponse = String(response.body, StandardCharsets.UTF_8)
		try {
			val jsonArray = JSONArray(strResponse).getJSONArray(1)
			return (0 until jsonArray.length())
				.map { i -> jsonArray.getString(i) }
		} catch (e: Exception) {
			val invalidMessage = {
				"Loading search term suggestions for invalid JSONArray -- $strResponse"
			}
			// Only a body of exactly "{}" is sent to analytics, with the parse error's message;
			// any other malformed body returns an empty list without a record.
			if (strResponse == "{}") {
				analyticsManager.record(
					IT.STS_FETCH,
					params = mapOf("message" to (e.message ?: "no-message"))
				)
			}
			NoSearchTermSuggestionsException()
			val errorMessage = {
				":$e"
			}
			return emptyList()
		}
	}
}
