/*
 * Exposes the MetaFs repository's download counter as a StateFlow tied to the view model's scope,
 * holding null until the first value arrives.
 */
package com.torbelix.android.repo.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.metafs.repo.models.MetaFsDownloadCounter

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class MetaFsViewModel @Inject constructor(val repository: MetaFsRepository): ViewModel() {

	/**
	 * WhileSubscribed(5000) keeps the upstream flow alive for five seconds after the last
	 * collector leaves.
	 */
	val downloadCounter: StateFlow<MetaFsDownloadCounter?> = repository.loadDownloadCounter().stateIn(
		scope = viewModelScope,
		started = SharingStarted.WhileSubscribed(5000L),
		initialValue = null
	)
}
