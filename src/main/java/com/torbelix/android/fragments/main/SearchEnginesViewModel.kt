/*
 * Holds the search engine screen's state: two lists pushed in through the setters and watched as
 * LiveData, plus a selected id kept in the SavedStateHandle so it survives process recreation.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.torbelix.android.repo.main.models.SearchEngine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SearchEnginesViewModel @Inject constructor(
	private val savedStateHandle: SavedStateHandle
): ViewModel() {

	private val mutableSearchEngines = MutableLiveData<List<SearchEngine>?>()
	val searchEnginesList: LiveData<List<SearchEngine>?> = mutableSearchEngines

	private val mutableSortedSearchEngines = MutableLiveData<List<SearchEngine>?>()
	val sortedSearchEnginesList: LiveData<List<SearchEngine>?> = mutableSortedSearchEngines

	/**
	 * Reads and writes go straight to the saved state, so this property and the LiveData from
	 * loadSelectedId share one value; reading gives null until something is stored.
	 */
	var selectedId: Long? get() = savedStateHandle.get<Long>(SELECTED_ID)
		set(value) { savedStateHandle.set(SELECTED_ID, value) }

	/**
	 * The LiveData emits -1 while no id has been stored, and each later assignment to selectedId
	 * is delivered to it.
	 */
	fun loadSelectedId(): LiveData<Long> = savedStateHandle.getLiveData(SELECTED_ID, -1L)

	fun setSearchEnginesList(value: List<SearchEngine>?) { mutableSearchEngines.value = value }
	fun setSortedSearchEnginesList(value: List<SearchEngine>?) {mutableSortedSearchEngines.value = value }

	companion object {
		/**
		 * Key under which the selected id is stored in the saved state.
		 */
		private const val SELECTED_ID = "Key.LocationSelectorViewModel.SelectedId"
	}

}
