/*
 * Builds the suggestion rows shown for a typed query from three sources: matching browsing
 * history, autocomplete strings and search-term suggestions, plus a flow of AMP suggestions. How
 * many autocomplete and search-term rows to request depends on whether the query matches any
 * history and on whether the other lists are empty, so callers pass in those emptiness flags from
 * lists they built earlier. filterHistory is the shared matching step behind all of these counts.
 * An init-time collector keeps hideAds in line with the current ad-block profile.
 */
package com.torbelix.android.searchtermsuggestions

import android.content.Context
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.adblock.retrieveAdBlockManager
import com.torbelix.android.amp.retrieveAmpRepository
import com.torbelix.android.amp.suggestions.data.AmpSuggestion
import com.torbelix.android.logic.firebase.retrieveAnalyticsManager
import com.torbelix.android.jobs.AutoCompleteController
import com.torbelix.android.logic.browser.TentaResourceClient
import com.torbelix.android.repo.AppVM
import com.torbelix.android.request.retrieveRequestManager
import com.torbelix.android.sync.models.ZoneHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class AutoCompleteSuggestions(context: Context) {

    /**
     * History rows use the page title and URL, with empty strings when either is null;
     * autocomplete and search-term rows put the same text in both title and value.
     */
    data class Suggestion(
        val title: String,
        val value: String,
        val isSearchTermSuggestion: Boolean = false,
        val isHistorySuggestion: Boolean = false,
        val searchTermSuggestionSearched: Boolean = false, //For context: a search term suggestion has already been searched
        val favicon: String? = null,
    )

    private val ampRepository = retrieveAmpRepository(context)
    lateinit var ampSuggestionFlow: Flow<AmpSuggestion>
    private val requestManager = retrieveRequestManager(context)
    /**
     * Starts false and is then written from a Default-dispatcher coroutine. It is true only when
     * the ad-block profile ordinal equals STRICT's ordinal.
     */
    var hideAds: Boolean? = false
        private set

    init {
        // The collector runs in a new CoroutineScope that nothing here cancels, and it reads from
        // AppVM.app rather than the constructor's context. distinctUntilChanged skips writes when
        // the same profile value repeats.
        retrieveAdBlockManager(AppVM.app)
            .state
            .profileOrdinalFlow
            .map { ordinal ->
                ordinal == AdBlockProfile.STRICT.ordinal
            }
            .distinctUntilChanged()
            .onEach { hideAds = it == true }
            .launchIn(CoroutineScope(Dispatchers.Default))
    }

    fun getAutoCompleteSuggestions(
        query: String,
        historyList: List<ZoneHistory?>?,
        isSearchTermSuggestionsListEmpty: Boolean
    ): List<Suggestion> = run {
        //AutoComplete list depends on the amount of History suggestions
        val filteredHistory = filterHistory(query, historyList)

        //Retrieve
        val autoCompleteController = AutoCompleteController.instance
        // maxResults is 1 when any history URL matches, 2 when no history matches but search-term
        // suggestions exist, and 10 otherwise. A null historyList makes filterHistory return null,
        // which counts as no history match. If AutoCompleteController.instance is null, an empty
        // list comes back.
        val autoCompleteSuggestions = autoCompleteController?.performAutoComplete(
            prefix = query,
            maxResults = if (!filteredHistory.isNullOrEmpty()) RESULTS_SHORT_WITH_HISTORY
                     else if (!isSearchTermSuggestionsListEmpty) RESULTS_SHORT_WITHOUT_HISTORY
                     else SUGGESTIONS_RESULTS_FULL
        )

        //Convert into suggestions
        val autoCompleteSuggestionsList = mutableListOf<Suggestion>()
        autoCompleteSuggestions?.forEach {
            autoCompleteSuggestionsList.add(
                Suggestion(
                    value = it,
                    title = it
                )
            )
        }

        autoCompleteSuggestionsList
    }

    fun getAutocompleteAmpSuggestion(query: String?): Flow<AmpSuggestion> = run {
        val ampSuggestion: Flow<AmpSuggestion>
        // A null query throws at queryTerm and lands in the catch, as does any failure of the repository
        // call.
        try {
            val userAgent = TentaResourceClient.getUserAgent(true)
            ampSuggestion = ampRepository.getInstantSuggestion(
                queryTerm = query!!,
                userAgent = userAgent,
                requestManager = requestManager
            )
            // The flow is stored before the impression collector starts. That collector gathers it
            // separately from any collection the caller does.
            this.ampSuggestionFlow = ampSuggestion
            ampSuggestion
                .onEach {
                    // An impression URL is fired for every suggestion the flow emits.
                    ampRepository.fireImpressionUrl(it, requestManager)
                    verbose { "retrieved new AMP suggestion $it" }
                }
                .launchIn(CoroutineScope(Dispatchers.Default))
        } catch (e: Exception) { verbose { "AMP suggestion ${e.message}" } }
        if (this::ampSuggestionFlow.isInitialized) ampSuggestionFlow else emptyFlow()
    }

    fun getHistorySuggestions(
        query: String,
        historyList: List<ZoneHistory?>?
    ): List<Suggestion> = run {
        // Keeps the order of filterHistory's matches and drops null entries; a null historyList
        // yields an empty list.
        val historySuggestions = mutableListOf<Suggestion>()
        filterHistory(query, historyList)
            ?.filterNotNull()
            ?.onEach { history ->
                historySuggestions.add(
                    Suggestion(
                        title = history.title.orEmpty(),
                        value = history.url.orEmpty(),
                        isHistorySuggestion = true,
                        favicon = history.favicon
                    )
                )
            }
        historySuggestions
    }

    fun getSearchTermSuggestions(
        context: Context,
        historyList: List<ZoneHistory?>?,
        query: String,
        ampSuggestionsListIsEmpty: Boolean,
        autoCompleteSuggestionsListIsEmpty: Boolean
    ): List<Suggestion> = run {
        val searchTermSuggestionFetcher = retrieveAnalyticsManager(context)
        // The analytics manager and the shared requestManager are both handed to the fetcher.
        val searchTermSuggestions = SearchTermSuggestionFetcher.getSearchTermSuggestions(query, requestManager, searchTermSuggestionFetcher)

        val searchTermSuggestionsList = mutableListOf<Suggestion>()

        //How many search term suggestions we show depend on how many AutoComplete suggestions exist, and whether there
        // are history suggestions or not
        val filteredHistory = filterHistory(query, historyList)
        // With history matches, the count starts at 5 and drops by one for each non-empty AMP or
        // autocomplete list, so both non-empty gives 3 and the count never falls below 3. Without
        // history matches, up to 10 are taken.
        searchTermSuggestions
            .take(
                if (!filteredHistory.isNullOrEmpty()) SUGGESTIONS_RESULTS_WITH_HISTORY -
                    (if (!ampSuggestionsListIsEmpty) 1 else 0) -
                    (if (!autoCompleteSuggestionsListIsEmpty) 1 else 0)
                else SUGGESTIONS_RESULTS_FULL
            )
            .onEach { searchTerm ->
                var searchTermHasAlreadyBeenSearched = false
                historyList?.forEach {
                    // Checks a case-sensitive substring of history titles with spaces turned into
                    // '+'. For example, "red shoes" matches a title containing "red+shoes". One
                    // match anywhere in the list marks the term as already searched.
                    if (it?.title?.contains(searchTerm.replace(" ", "+")) == true) searchTermHasAlreadyBeenSearched = true
                }
                searchTermSuggestionsList.add(
                    Suggestion(
                        title = searchTerm,
                        value = searchTerm,
                        isSearchTermSuggestion = true,
                        searchTermSuggestionSearched = searchTermHasAlreadyBeenSearched
                    )
                )
            }
        searchTermSuggestionsList
    }

    /**
     * Returns null for a null list; otherwise returns a new list of items whose lowercased URL
     * contains the lowercased query. Null items and items with a null URL are skipped, and an
     * empty query matches every item that has a URL.
     */
    private fun filterHistory(q: String, historyList: List<ZoneHistory?>?): ArrayList<ZoneHistory?>? {
        var result: ArrayList<ZoneHistory?>? = null
        historyList?.let {
            result = ArrayList()
            it.forEach { historyItem ->
                historyItem?.url?.lowercase()?.let { lowercaseUrl ->
                    if (lowercaseUrl.contains(q.lowercase())) {
                        result?.add(historyItem)
                    }
                }
            }
        }
        return result
    }

    companion object {
        const val QUERY_THRESHOLD = 3
        const val QUERY_THRESHOLD_SEARCH_TERM = 1

        //AutoComplete allows one to establish a specific number of suggestions to retrieve.
        // 1 is used if there are history suggestions
        // 2 when there are no history but the search term list is populated
        // 10 when there are neither history suggestions nor search term suggestions
        const val RESULTS_SHORT_WITH_HISTORY = 1
        const val RESULTS_SHORT_WITHOUT_HISTORY = 2
        const val SUGGESTIONS_RESULTS_FULL = 10
        /**
         * Base number of search-term rows when history matches exist, before subtracting one each
         * for a non-empty AMP or autocomplete list.
         */
        const val SUGGESTIONS_RESULTS_WITH_HISTORY = 5
    }
}
