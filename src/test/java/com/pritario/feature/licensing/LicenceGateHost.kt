package com.pritario.feature.licensing

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanretro.nlt.internal.cloudconnect.CloudConnectActivity
import com.pritario.feature.licensing.paywall.ErrorDialogFragment
import com.pritario.feature.licensing.paywall.OnboardingRequiredFragment
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.fragments.main.top
import com.torbelix.android.idleMainLooperUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The dialog of [fragment] (the paywall's error dialog, the redeem sheet), once it shows. */
internal inline fun <reified T : DialogFragment> dialogOf(fragment: Fragment?): T? {
    idleMainLooperUntil { fragment?.childFragmentManager?.fragments?.any { it is T && it.dialog?.isShowing == true } == true }
    return fragment?.childFragmentManager?.fragments?.filterIsInstance<T>()?.lastOrNull { it.dialog?.isShowing == true }
}

/** Clicks the view [id] of the dialog [dialog] shows. */
internal fun DialogFragment.click(id: Int) = dialog!!.findViewById<View>(id).performClick()

/**
 * MainActivity from the launcher on an unpaid install, once the licence gate (the onboarding-required screen) shows
 * with the error dialog of its plans (the product catalogue server refuses).
 */
internal fun unpaidStartOnTheGate(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    idleMainLooperUntil { (top(activity) as? OnboardingRequiredFragment)?.view != null }
    dialogOf<ErrorDialogFragment>(top(activity))
    return activity
}

/** The cloud connect activity [activity] started for a result, created from its intent. */
internal fun startedCloudConnect(activity: MainActivity): Pair<Intent, ActivityController<CloudConnectActivity>> {
    idleMainLooperUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
    val started = shadowOf(activity).nextStartedActivityForResult.intent
    return started to Robolectric.buildActivity(CloudConnectActivity::class.java, started).setup()
}
