package com.torbelix.android.feature.autofill

import com.torbelix.android.utils.Logger
import com.torbelix.xwalk.refactor.XWalkPasswordStoreManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Registered with the engine's password store; [size] carries the number of saved logins after
 * each change, so the password manager list reloads the store.
 */
object PasswordStoreManagerObserver : XWalkPasswordStoreManager.Observer {

    private val mutableSize = MutableStateFlow(0)
    val size: Flow<Int> = mutableSize

    override fun onSavedPasswordsChanged(count: Int) {
        Logger.d { StoredValuesCountMessage(count).invoke()!! }
        mutableSize.value = count
    }
}
