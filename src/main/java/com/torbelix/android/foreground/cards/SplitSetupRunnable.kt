package com.torbelix.android.foreground.cards

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.avast.android.secure.browser.billing.offers.OfferManager
import dagger.hilt.android.EntryPointAccessors

/**
 * Runs the setup of a split in two steps: step 0 loads the tier offer,
 * any other step applies the tier.
 */
class SplitSetupRunnable(
        val split: Split,
        val context: Context,
        val step: Int
) : Runnable {
    override fun run() {
        when (step) {
            0 -> {
                // part one loads the tier offer and continues on the main thread
                val app = context.applicationContext

                val offer: OfferManager = EntryPointAccessors.fromApplication(app, Split.BillingManagerInjectorEntryPoint::class.java)
                        .getBillingManager().offer
                // Throws if tierSku is null, so step 0 needs a split with a SKU.
                split.tier = offer.getOffer(split.tierSku!!)
                val mainLooper = Looper.getMainLooper()
                // Without a main looper step 1 is never posted and the tier is never applied.
                if (null != mainLooper) {
                    // The follow-up gets the same split object, so it sees the tier just set.
                    Handler(mainLooper).post(SplitSetupRunnable(split, context, 1))
                }
            }
            else -> {
                // part two applies the tier on the main thread
                split.applyTier(context)
            }
        }
    }
}
