/*
 * Hosts the licensing navigation graph and translates the incoming navigation deep-link URI into a
 * DeepLink argument. onCreate reads the URI through getDeepLink, matches it against known
 * prefixes, and passes the result to setupStateNavigation with the main licensing destination as
 * the start. Upsell and cross-sell links also read a return URL and a plans layout from the
 * fragment arguments under the companion keys.
 */
package com.pritario.feature.licensing.paywall

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.pritario.feature.licensing.DeepLink
import com.pritario.feature.licensing.PlansLayout
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.setupStateNavigation
import com.lanretro.symlog.SymLog

/**
 * A [Fragment] that wraps the licensing navigation graph. It picks the initial [DeepLink]
 * from the navigation deep-link intent before setting up the state navigation.
 */
class MainFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = requireActivity()
        SymLog.d("licensing", "$this.onCreate: $activity")
        val start = R.id.license_fragment_main

        val deepLink = getDeepLink()
        val argument: DeepLink? = when {
            deepLink.contains("scheme://licensing/expiring") -> DeepLink.Expiring
            deepLink.contains("internal://licensing/plans") -> DeepLink.Plans
            deepLink.contains("internal://licensing/productkey") -> DeepLink.ProductKey
            deepLink.contains("internal://licensing/partnercode") -> DeepLink.PartnerCode
            // A missing plans_layout argument reaches PlansLayout.fromValue as an empty string.
            deepLink.contains("internal://licensing/upsell") -> DeepLink.Upsell(
                arguments?.getString(ARG_RETURN_URL).orEmpty(),
                PlansLayout.fromValue(arguments?.getString(ARG_PLANS_LAYOUT).orEmpty())
            )
            deepLink.contains("internal://licensing/cross_sell") -> DeepLink.CrossSell(
                arguments?.getString(ARG_RETURN_URL).orEmpty(),
                PlansLayout.fromValue(arguments?.getString(ARG_PLANS_LAYOUT).orEmpty())
            )
            else -> null
        }

        setupStateNavigation(this, start, argument)
    }

    override fun onDestroy() {
        super.onDestroy()
        SymLog.d("licensing", "$this.onDestroy")
    }

    private fun getDeepLink(): String {
        val deepLinkIntent = getArguments()?.getParcelable<Intent>("android-support-nav:controller:deepLinkIntent")
        SymLog.d("licensing", "$this.getDeepLink: $deepLinkIntent")
        // toString on a null URI gives the text "null", which matches none of the patterns.
        val deeplink = deepLinkIntent?.data.toString()
        // The URI is removed from the retrieved intent after reading, so a later read of that same
        // intent object finds none.
        deepLinkIntent?.data = null
        return deeplink
    }

    companion object {
        const val ARG_RETURN_URL = "return_url"
        const val ARG_PLANS_LAYOUT = "plans_layout"
    }
}
