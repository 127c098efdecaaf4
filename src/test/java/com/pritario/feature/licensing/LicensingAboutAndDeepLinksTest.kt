/*
 * Drives a running app from the licence gate by navigation calls and checks which fragment ends up
 * on top after each. The test waits with idleMainLooperUntil for each condition before asserting.
 * It first clicks away the gate's error dialog, then reaches the about screen by a generated
 * direction and by its deep link. Each paywall link is followed in turn, with a destination
 * listener recording the ids it passes through.
 */
package com.pritario.feature.licensing

import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritario.feature.licensing.paywall.ErrorDialogFragment
import com.pritario.feature.licensing.paywall.OnboardingRequiredFragment
import com.pritario.feature.licensing.settings.AboutEntryFragmentDirections
import com.pritario.feature.licensing.settings.AboutFragment
import com.pritario.feature.licensing.settings.OpenSourceLicenseFragment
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
 * The licensing about screen (from the about entry's action and its deep link) shows the app's version and its
 * links, of which the open source licences page shows the bundled text; the paywall's deep links reach the gate,
 * which is handed the link's action (plans, product key, partner code).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.pritario.feature.licensing.databinding"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class LicensingAboutAndDeepLinksTest {

    /**
     * Flattens the laid-out rows of a list into their texts, in order. A row that is itself a
     * TextView gives one string. Any other row is cast to a ViewGroup whose children must all be
     * TextViews, giving one string each, so a two-column subtitle row yields its label and then
     * its value, as in "Version", "1.0".
     */
    private fun texts(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it) }.flatMap { row ->
            if (row is TextView) listOf(row.text.toString())
            else (0 until (row as android.view.ViewGroup).childCount).map { (row.getChildAt(it) as TextView).text.toString() }
        }

    @Test
    fun aboutShowsTheAppAndItsLicencesAndTheDeepLinksReachTheirScreens() {
        val activity = unpaidStartOnTheGate()
        // Clicks the first button of the error dialog shown over the gate at start, before any
        // navigation.
        dialogOf<ErrorDialogFragment>(top(activity))!!.click(R.id.horizontal_button_1)
        val navController = activity.navController!!

        navController.navigate(AboutEntryFragmentDirections.actionAboutEntryFragmentToLicenseAboutFragment())
        // The wait ends only once the about screen's link list has laid out its four rows, the
        // count the link assertion below expects.
        idleMainLooperUntil { (top(activity) as? AboutFragment)?.view?.findViewById<RecyclerView>(R.id.naw_about_page_link_list)?.childCount == 4 }
        val about = top(activity)!!.requireView()
        assertEquals("Browser", about.findViewById<TextView>(R.id.naw_about_page_title).text.toString())
        // Each subtitle row contributes a label followed by its value, so three rows give six
        // strings.
        assertEquals(listOf("Version", "1.0", "Serial number", "", "Product", ""),
            texts(about.findViewById(R.id.naw_about_page_subtitle_list)))
        val links = about.findViewById<RecyclerView>(R.id.naw_about_page_link_list)
        assertEquals(listOf("Open source licenses", "License agreement", "Privacy notice", "Support"), texts(links))
        // The first row, "Open source licenses", opens the licences page. The wait is on the
        // content text being non-empty, not merely on the view existing.
        links.getChildAt(0).performClick()
        idleMainLooperUntil { (top(activity) as? OpenSourceLicenseFragment)?.view?.findViewById<TextView>(R.id.open_source_content)?.text?.isNotEmpty() == true }
        assertTrue(top(activity)!!.requireView().findViewById<TextView>(R.id.open_source_content).text.contains("Apache License, Version 2.0"))

        // the deep links: about opens the about screen; the paywall's links open the licensing main screen, which
        // routes the unpaid install to the gate with the link's action; the plans can't be loaded there
        navController.navigate(DeepLink.About.uri)
        idleMainLooperUntil { (top(activity) as? AboutFragment)?.view != null }
        assertEquals(R.id.license_about_fragment, navController.currentDestination?.id)
        // From here on the listener records every destination id. The list is cleared for each
        // link, so each pass sees only its own route.
        val seen = mutableListOf<Int>()
        navController.addOnDestinationChangedListener { _, destination, _ -> seen += destination.id }
        // Each pair is a link and the action the gate should receive. The plans, product key and
        // partner code links carry one. The expiring link, the upsell link with an encoded
        // return_url and the cross-sell link carry none, so ARG_ACTION must be null for them.
        for ((link, action) in listOf(DeepLink.Expiring.uri to null, DeepLink.Plans.uri to "plans",
            DeepLink.ProductKey.uri to "product_key", DeepLink.PartnerCode.uri to "partner_code",
            Uri.parse("${DeepLink.UPSELL_LINK}?return_url=internal%3A%2F%2Fhome") to null, DeepLink.CrossSell("", null).uri to null)) {
            seen.clear()
            // The same fragment type stays on top throughout, so the wait below needs a gate
            // instance other than this one, with its view created.
            val before = top(activity)
            navController.navigate(link)
            idleMainLooperUntil { top(activity).let { it is OnboardingRequiredFragment && it !== before && it.view != null } }
            // distinct() collapses repeated callbacks for one destination, so the route must be
            // exactly the main licensing screen and then the gate. The link string is the failure
            // message.
            assertEquals(link.toString(), listOf(R.id.license_fragment_main, R.id.license_fragment_onboarding_required), seen.distinct())
            assertEquals(action, top(activity)!!.arguments?.getString(OnboardingRequiredFragment.ARG_ACTION))
            // Each new gate shows the plans error dialog again.
            assertTrue(dialogOf<ErrorDialogFragment>(top(activity)) != null)
        }
    }
}
