package com.torbelix.android.composables.home

import com.torbelix.android.utils.Logger

// The home screen's debug log, which the card list builders call as logger { }.
internal fun logger(message: () -> String) = Logger.d(message)
