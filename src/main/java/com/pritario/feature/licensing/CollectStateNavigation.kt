/*
 * Turns each emitted subscription state, together with an optional deep link, into a navigation on
 * the fragment's nav controller. The first matching branch wins, so upgrade and onboarding checks
 * outrank expiry and the subscribed upsell or cross-sell links. Onboarding and purchase-upgrade
 * directions carry extra arguments for the target screen. A null choice navigates to the global
 * home action. A choice whose action id equals destinationActionId is skipped, so the caller's own
 * destination is not pushed again. Collection suspends until the flow ends or the calling
 * coroutine is cancelled.
 */
package com.pritario.feature.licensing

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

import com.pritario.feature.licensing.paywall.MainFragmentDirections
import com.lanretro.symlog.SymLog

import kotlinx.coroutines.flow.Flow

suspend fun Flow<Subscription.ActiveState>.collectStateNavigation(link: DeepLink?, fragment: Fragment, viewLifecycleOwner: LifecycleOwner, destinationActionId: Int) {
    collect { state ->
        val navDirections: NavDirections? = when {
            // Branch order decides the screen: a state that is both upgradeRequired and expired
            // goes to upgrade-required, never to expired.
            state.upgradeRequired() || state.onboardingPending() -> MainFragmentDirections.licenseActionUpgradeRequired()
            state.onboardingRequired() && link is DeepLink.Plans -> MainFragmentDirections.licenseActionOnboardingRequired().also { it.arguments.putAll(bundleOf("action" to "plans")) }
            state.onboardingRequired() && link is DeepLink.ProductKey -> MainFragmentDirections.licenseActionOnboardingRequired().also { it.arguments.putAll(bundleOf("action" to "product_key")) }
            state.onboardingRequired() && link is DeepLink.PartnerCode -> MainFragmentDirections.licenseActionOnboardingRequired().also { it.arguments.putAll(bundleOf("action" to "partner_code")) }
            state.onboardingRequired() -> MainFragmentDirections.licenseActionOnboardingRequired()
            state.expired() -> MainFragmentDirections.licenseActionExpired()
            state.subscribed() && link is DeepLink.Upsell -> MainFragmentDirections.licenseActionMainToPurchaseUpgrade().also {
                it.arguments.putAll(
                    bundleOf(
                        "purchase_type" to PurchaseType.UPSELL,
                        "return_url" to link.returnUrl,
                        "plans_layout" to link.plansLayout
                    )
                )
            }
            state.subscribed() && link is DeepLink.CrossSell -> MainFragmentDirections.licenseActionMainToPurchaseUpgrade().also {
                it.arguments.putAll(
                    bundleOf(
                        "purchase_type" to PurchaseType.CROSS_SELL,
                        "return_url" to link.returnUrl,
                        "plans_layout" to link.plansLayout
                    )
                )
            }
            // Reached only when no earlier branch matched. With no link or an Expiring link this
            // shows the expiring screen. Any other link, such as Upsell while not subscribed,
            // yields null and so leads to global home.
            link is DeepLink.Expiring || link == null -> MainFragmentDirections.licenseActionExpiring()
            else -> null
        }
        SymLog.d("licensing", "${fragment}.setupStateNavigation: $viewLifecycleOwner $state $link $navDirections")
        when {
            navDirections == null -> {
                SymLog.d("licensing", "${fragment}.setupStateNavigation: no navDirection, navigating to global home")
                fragment.findNavController().navigate(R.id.action_global_home)
            }
            // Equal ids mean the target is the caller's own destination, so nothing is navigated.
            navDirections.actionId != destinationActionId -> {
                fragment.findNavController().navigate(navDirections)
            }
        }
    }
}
