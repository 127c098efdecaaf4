package com.torbelix.android.webshield

import kotlinx.coroutines.flow.Flow

/** Whether the web shield is switched on, and its changes. */
interface WebShieldState {
    var isOn: Boolean
    val flow: Flow<Boolean>
}
