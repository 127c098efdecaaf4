package com.pritario.feature.licensing

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.pritario.appsdk.NavDrawerFragment
import com.pritario.feature.licensing.paywall.ErrorDialogFragment
import com.pritario.feature.licensing.paywall.OnboardingRequiredFragment
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.fragments.main.top
import com.torbelix.android.idleMainLooperUntil
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The paywall's screens on an unpaid install: no plan can be bought (the product catalogue server refuses, so
 * choosing a plan or trying again ends with the error dialog), and the expired, expiring and upgrade-required screens
 * each open from their route and, the licence not being onboarded, route back to the gate; the side panel opens empty.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.pritario.feature.licensing.prompt"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class PaywallRoutesTest {

    @Test
    fun noPlanCanBeBoughtAndThePaywallScreensRouteToTheGate() {
        val activity = unpaidStartOnTheGate()
        val gate = top(activity) as OnboardingRequiredFragment
        dialogOf<ErrorDialogFragment>(gate)!!.click(R.id.horizontal_button_1)

        // plans: "Choose your plan" asks the catalogue again, "Try again" once more; each ends with the error
        gate.requireView().findViewById<View>(R.id.btn_select_purchase).performClick()
        val first = dialogOf<ErrorDialogFragment>(gate)!!
        assertEquals("Try again", first.dialog!!.findViewById<TextView>(R.id.horizontal_button_2).text.toString())
        first.click(R.id.horizontal_button_2)
        idleMainLooperUntil { gate.childFragmentManager.fragments.any { it is ErrorDialogFragment && it !== first && it.dialog?.isShowing == true } }
        val second = dialogOf<ErrorDialogFragment>(gate)!!
        assertTrue(second !== first)
        assertEquals("Plans could not be loaded.", second.dialog!!.findViewById<TextView>(R.id.card_app_description).text.toString())
        second.click(R.id.horizontal_button_1)

        val navController = activity.navController!!
        val seen = mutableListOf<Int>()
        navController.addOnDestinationChangedListener { _, destination, _ -> seen += destination.id }
        for ((route, screen) in listOf(
            R.id.license_action_expired to R.id.license_fragment_expired,
            R.id.license_action_expiring to R.id.license_fragment_expiring,
            R.id.license_action_upgrade_required to R.id.license_fragment_upgrade_required
        )) {
            seen.clear()
            val before = top(activity)
            navController.navigate(route)
            idleMainLooperUntil { top(activity).let { it is OnboardingRequiredFragment && it !== before && it.view != null } }
            assertEquals(listOf(screen, R.id.license_fragment_onboarding_required), seen.distinct())
            assertTrue(dialogOf<ErrorDialogFragment>(top(activity)) != null)
        }

        // the side panel (the nav drawer's licensing entry) opens; unpaid, it has no account, seats or plan to show
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NavDrawerFragment()).commitNow()
        val rows = listOf(R.id.license_profile_container, R.id.license_seat_usage_container, R.id.license_subscription_container)
        idleMainLooperUntil { activity.findViewById<View>(R.id.profile_frame) != null && rows.none { activity.findViewById<View>(it).isVisible } }
        assertTrue(activity.findViewById<View>(R.id.profile_frame) != null && rows.none { activity.findViewById<View>(it).isVisible })
    }
}
