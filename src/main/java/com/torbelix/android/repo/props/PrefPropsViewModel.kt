/*
 * Exposes preference properties to UI code by passing each getter and set straight to the
 * repository. Only loadLong adapts the repository's Flow, sharing it within this ViewModel's
 * scope.
 */
package com.torbelix.android.repo.props

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

@HiltViewModel
class PrefPropsViewModel @Inject constructor(
    private val prefPropsRepository: PrefPropsRepository
) : ViewModel() {

    val repository get() = prefPropsRepository

    /**
     * Proxy for [PrefPropsRepository.getBool]
     */
    fun getBool(key: String, defaultValue: Boolean?): Boolean? {
        return prefPropsRepository.getBool(key, defaultValue)
    }

    /**
     * Proxy for [PrefPropsRepository.getInt]
     */
    fun getInt(key: String, defaultValue: Int?): Int? {
        return prefPropsRepository.getInt(key, defaultValue)
    }

    /**
     * Proxy for [PrefPropsRepository.getLong]
     */
    fun getLong(key: String, defaultValue: Long?): Long? {
        return prefPropsRepository.getLong(key, defaultValue)
    }

    /**
     * Proxy for [PrefPropsRepository.loadLong]
     */
    fun loadLong(key: String): SharedFlow<Long?> {
        // The default is always null. With a replay of 0 the SharedFlow keeps no value, so a late
        // subscriber sees only later emissions. The upstream stays collected for 5000 ms after the
        // last subscriber leaves.
        return repository.loadLong(key, null)
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)
    }

    /**
     * Proxy for [PrefPropsRepository.set]
     */
    operator fun <T> set(key: String, value: T) {
        return prefPropsRepository.set(key, value)
    }
}
