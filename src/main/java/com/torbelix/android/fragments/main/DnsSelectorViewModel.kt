/*
 * Holds the DNS entries shown by the selector and stores the chosen entry's id both in
 * SavedStateHandle, so it survives process recreation, and in PrefPropsRepository under DNS_ID.
 * setDnsList and setSelectedDns both re-run sortDnsList, which publishes a reordered copy through
 * sortedDnsList. A call to setSelectedId alone does not resort.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.dns.Dns
import com.torbelix.android.repo.props.PrefPropsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class DnsSelectorViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    val prefPropsRepository: PrefPropsRepository
): ViewModel() {

    private val dnsList = MutableStateFlow<List<Dns>>(emptyList())
    private val sortedDnsListState = MutableStateFlow<List<Dns>>(emptyList())

    val sortedDnsList: StateFlow<List<Dns>> = sortedDnsListState

    fun loadSelectedId(): StateFlow<Long> {
        // Yields -1 until an id has been saved under the key.
        return savedStateHandle.getStateFlow(SELECTED_ID_KEY, -1L)
    }

    val selectedId get() = savedStateHandle.get<Long?>(SELECTED_ID_KEY)

    fun setSelectedDns(dns: Dns) {
        // Does nothing when this id is already selected, so repeated calls neither rewrite the
        // preference nor resort the list.
        if (selectedId == null || selectedId != dns.id) {
            setSelectedId(dns.id)
            sortDnsList()
        }
    }

    fun setDnsList(value: List<Dns>) {
        dnsList.value = value
        sortDnsList()
    }

    fun setSelectedId(id: Long?) {
        savedStateHandle[SELECTED_ID_KEY] = id
        prefPropsRepository.set(PrefLiterals.DNS_ID, id)
    }

    private fun setSortedDnsList(list: List<Dns>) {
        sortedDnsListState.value = list
    }

    // Puts the selected DNS first, followed by the others in their original order.
    fun sortDnsList() {
        val sortedList = mutableListOf<Dns>()
        val listSource = dnsList.value

        // For ids [1, 2, 3] with 2 selected, the result is [2, 1, 3]; if no entry matches, the
        // list keeps its order.
        listSource.find { it.id == selectedId }?.let { sortedList.add(it) }

        val unselectedList = mutableListOf<Dns>()
        listSource.filter { it.id != selectedId }.let { unselectedList.addAll(it) }

        sortedList.addAll(unselectedList)
        setSortedDnsList(sortedList)
    }

    companion object {
        private const val SELECTED_ID_KEY = "Key.DnsSelectorViewModel.SelectedId"
    }
}
