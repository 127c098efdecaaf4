package com.torbelix.android.fragments.main.settings.myaccount

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The promo code screen's state: the string resource of the error shown under the code field, or
 * null while there is none.
 */
@HiltViewModel
class PromoCodeViewModel @Inject constructor() : ViewModel() {
    val errorTextStateFlow: StateFlow<Int?> = MutableStateFlow(null)
}
