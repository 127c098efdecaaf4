/*
 * Shows the search engine list in Compose and tracks which engine is selected. When the view is
 * created, it picks the selected id from saved state or the navigation arguments. It then collects
 * the zone's engine flow while the view is started, storing each list and a copy reordered so the
 * selected engine comes first. A tap on an engine at a non-zero index sends its id back as
 * navigation result 0, persists it, re-sorts and records analytics. The selected id is written to
 * the saved instance state so it survives recreation.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.PreferenceManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.searchengines.SearchEnginesScreen
import com.torbelix.android.core.R
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch
import com.torbelix.android.utils.Logger

@ExperimentalMaterialApi
@ExperimentalFoundationApi
@AndroidEntryPoint(AMainFragment::class)
class SearchEnginesFragment : Hilt_SearchEnginesFragment() {
    override val screen: TrackedScreen
        get() = TrackedScreen.SearchEngineList

    override val layoutResource: Int
        get() = R.layout.fr_searchengines

    override val currentDestinationId: Int
        get() = R.id.nav_searchengines

    val searchEnginesViewModel: SearchEnginesViewModel by viewModels()

    /**
     * The flow collector orders each new list by this id. It is assigned only in onViewCreated;
     * later taps update only the view model's selectedId.
     */
    var selectedId: Long = -1

    private val prefPropsViewModel by viewModels<PrefPropsViewModel>()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view: View = super.createView(inflater, container)
        val composeView: ComposeView = view.findViewById(R.id.compose_view_search_engines)

        composeView.setContent {
            ASBTheme {
                // The view is non-null only once createView has returned, so nothing is composed
                // before the fragment has a view.
                getView()?.let { frView ->
                    val args = SearchEnginesFragmentArgs
                        .fromBundle(requireArguments())
                    val context = LocalContext.current
                    val focusAddressBar = args.focusAddressbar
                    // Passes the argument back to the previous back stack entry through its saved
                    // state handle, so the calling screen can read it under FOCUS_ADDRESS_BAR.
                    navController?.previousBackStackEntry
                        ?.savedStateHandle?.set(FOCUS_ADDRESS_BAR, focusAddressBar)
                    SearchEnginesScreen(
                        viewModel = searchEnginesViewModel,
                        view = frView,
                        onSearchEngine = { index, searchEngine ->
                            if (index != 0) {
                                // The caller receives the picked id under "result" as navigation
                                // result 0.
                                val result = Bundle()
                                result.putLong("result", searchEngine.id)
                                setNavigationResult(0, result)
                                val selectedId: Long? =
                                    searchEnginesViewModel.selectedId
                                // Persisting and re-sorting happen only when the id differs from
                                // the current selection. Tapping the already selected engine skips
                                // them but still sets the flag and records analytics below.
                                if (selectedId == null || selectedId !=
                                    searchEngine.id
                                ) {
                                    searchEnginesViewModel.selectedId = searchEngine.id
                                    prefPropsViewModel.set(
                                        PrefLiterals.SE_ID,
                                        searchEngine.id
                                    )
                                    sortSearchEngines(
                                        searchEngine.id,
                                        searchEnginesViewModel.searchEnginesList.value
                                    )
                                }
                                // This is written on every tap with a non-zero index, whether or
                                // not the selection changed.
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putBoolean(DEFAULT_SE_CHANGED, true).apply()
                                analyticsManager.recordInteraction(
                                    screen,
                                    "select-search-engine",
                                    searchEngine.id.toString()
                                )

                            }
                            if (focusAddressBar) {
                                // This pops for every tap when focusAddressBar is set, including a
                                // tap at index 0, which does nothing else.
                                navController?.popBackStack()
                            }
                        })
                }
            }
        }

        return view
    }

    /**
     * Moves the first engine whose id matches to the front and keeps the others in their order;
     * for example, ids [3, 7, 9] with 7 selected give [7, 3, 9]. Every entry with the selected id
     * is dropped from the rest, so duplicates collapse to one. A null or unmatched id leaves the
     * order unchanged, and a null list sets an empty list.
     */
    fun sortSearchEngines(selectedId: Long?, searchEngines: List<SearchEngine>?) {
        val orderedList = ArrayList<SearchEngine>()
        searchEngines?.let {
            val selectedEngine = searchEngines.firstOrNull { it.id == selectedId }
            selectedEngine?.let { orderedList.add(it) }

            val unselectedEngines = ArrayList<SearchEngine>()
            searchEngines.forEach {
                if (selectedId == null || it.id != selectedId) {
                    unselectedEngines.add(it)
                }
            }

            orderedList.addAll(unselectedEngines)
            log { "searchEngines $orderedList" }
        }
        searchEnginesViewModel.setSortedSearchEnginesList(orderedList)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val selectedId: Long? = searchEnginesViewModel.selectedId
        if (selectedId != null) outState.putLong("Key.SearchEngines.selectedId", selectedId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = SearchEnginesFragmentArgs.fromBundle(requireArguments())
        // Throws a NullPointerException when there is no zone model for args.zoneId.
        zoneViewModel.getZoneModel(args.zoneId)!!
        // Both branches return the saved value, so a saved 5 with an argument of 2 gives 5. When
        // the key is missing, getLong returns -1 and that becomes the selection.
        val tmpSelectedId: Long? = savedInstanceState?.getLong("Key.SearchEngines.selectedId", -1)?.let {
            return@let if (args.searchengineId != it) it else args.searchengineId
        }
        val argsSelectedId: Long = tmpSelectedId ?: args.searchengineId
        selectedId = argsSelectedId
        searchEnginesViewModel.selectedId = argsSelectedId

        val searchEngines = zoneViewModel.searchEnginesStateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and is cancelled when it
            // drops below.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                searchEngines.collect {
                    searchEnginesViewModel.setSearchEnginesList(it)
                    sortSearchEngines(selectedId, it)
                }
            }
        }
    }

    /**
     * This runs after onViewCreated, so a saved id other than -1 overwrites the view model's
     * selectedId again, while the selectedId field keeps its earlier value.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            val selectedId: Long = it.getLong("Key.SearchEngines.selectedId", -1)
            if (selectedId != -1L) {
                searchEnginesViewModel.selectedId = selectedId
            }
        }
    }

    companion object {
        const val FOCUS_ADDRESS_BAR = "focus_address_bar"
        /**
         * This is the key of the boolean set in the default shared preferences after a selection.
         */
        const val DEFAULT_SE_CHANGED = "Tenta.SearchEngine.Default"
    }


}

/**
 * Passes the lazily built message to Logger.d.
 */
private fun log(message: () -> String) = Logger.d(message)
