package com.torbelix.android.adblock

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Hilt view model for the ad block whitelist. */
@HiltViewModel
class WhitelistVM @Inject constructor() : WhitelistVMEmpty()
