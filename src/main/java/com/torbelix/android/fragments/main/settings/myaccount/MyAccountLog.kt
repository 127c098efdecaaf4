package com.torbelix.android.fragments.main.settings.myaccount

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.UIUtils
import java.time.Duration

/** Debug line of the my-account screens (the app's log). */
internal fun tktDebug(message: () -> String) = Logger.d(message)

/** Error of the my-account screens (the app's log). */
internal fun tktError(throwable: () -> Throwable) = Logger.et(throwable)

/** Shows the message's text as a short toast while the fragment has a context. */
internal fun Fragment.showToast(message: Any?) {
    context?.let { Toast.makeText(it, message.toString(), Toast.LENGTH_SHORT).show() }
}

/** A reward's period as text ("N days"), or null without a context or for a period under a day. */
internal fun UIUtils.getPeriodString(context: Context?, period: Duration): String? {
    val days = period.toDays().toInt()
    if (context == null || days <= 0) return null
    return context.resources.getQuantityString(com.torbelix.android.ui.R.plurals.reward_period_days, days, days)
}
