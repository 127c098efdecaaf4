package com.torbelix.android.webshield

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Hilt view model of the web shield screens. */
@HiltViewModel
class WebShieldViewModel @Inject constructor() : ViewModel()
