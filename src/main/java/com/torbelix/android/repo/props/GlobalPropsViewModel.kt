/*
 * Gives UI code access to global properties: the plain getters, set and delete pass straight
 * through to the injected repository, while loadLong turns the repository's Flow into a StateFlow
 * tied to this ViewModel's scope.
 */
package com.torbelix.android.repo.props

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class GlobalPropsViewModel @Inject constructor(
    private val globalPropsRepository: GlobalPropsRepository
) : ViewModel() {

    /**
     * Exposes the same repository instance that the proxy methods below call.
     */
    val repository get() = globalPropsRepository

    /**
     * Proxy for [GlobalPropsRepository.getString]
     */
    fun getString(key: String, defaultValue: String?): String? {
        return globalPropsRepository.getString(key, defaultValue)
    }

    /**
     * Proxy for [GlobalPropsRepository.loadLong]

     */
    fun loadLong(key: String, defaultValue: Long? = null): StateFlow<Long?> {
        // Each call builds a new StateFlow, so separate callers do not share one collection. It
        // holds null until the first emission and keeps collecting for 5000 ms after the last
        // subscriber leaves.
        return repository.loadLong(key, defaultValue)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    }

    /**
     * Proxy for [GlobalPropsRepository.getInt]
     */
    fun getInt(key: String, defaultValue: Int?): Int? {
        return globalPropsRepository.getInt(key, defaultValue)
    }

    /**
     * Proxy for [GlobalPropsRepository.getLong]
     */
    fun getLong(key: String, defaultValue: Long): Long? {
        // Unlike the repository's version, this one does not accept a null default.
        return globalPropsRepository.getLong(key, defaultValue)
    }

    /**
     * Proxy for [GlobalPropsRepository.set]
     */
    operator fun <T> set(key: String, value: T) {
        globalPropsRepository.set(key, value)
    }

    /**
     * Proxy for [GlobalPropsRepository.delete]
     */
    fun delete(name: String?): Int {
        return globalPropsRepository.delete(name)
    }
}
