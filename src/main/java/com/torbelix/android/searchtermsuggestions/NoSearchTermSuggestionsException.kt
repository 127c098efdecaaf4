package com.torbelix.android.searchtermsuggestions

import com.torbelix.android.request.RemoteResponse

/**
 * No search term suggestions could be had: the request failed, the server answered with an error
 * status, or the body was not the expected JSON.
 */
class NoSearchTermSuggestionsException(message: String? = null) : Exception(message) {

    constructor(response: RemoteResponse) : this("status ${response.statusCode} ${response.statusMessage}")
}
