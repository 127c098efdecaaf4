package com.avast.android.secure.browser.billing.license

/**
 * Where a pro feature's wallet key came from: a store purchase on this device, or the account's
 * license.
 */
enum class WalletKeySource {
    DEVICE,
    ACCOUNT
}
