/*
 * Static card with id 29997 and fixed title, content and OK-button strings. It stays hidden until
 * the app has started at least six times or more than three days have passed since install, and
 * also whenever the base class hides it.
 */
package com.torbelix.android.foreground.cards

import android.content.Context
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.ui.R

class LoveTentaCardData : StaticCardData(29997L) {

    init {
        title = R.string.homescreen_card_lovetenta_title
        content = R.string.homescreen_card_lovetenta_content
        positiveButton = R.string.homescreen_card_lovetenta_action_ok
    }

    override fun shouldHide(context: Context): Boolean {
        if (super.shouldHide(context)) return true
        val repo = retrieveGlobalPropsRepository(context)
        val now = System.currentTimeMillis()
        // Without a stored install time the default is now, so elapsed time is zero and only the
        // start count can show the card.
        val installed = repo.getLong(PrefLiterals.APP_INSTALLED, now)!!
        val startCount = repo.getLong(PrefLiterals.APP_STARTCOUNT, 0L)!!
        val startCountOk = startCount >= 6
        // 24*60*60*1000*3 is 259,200,000 ms, which fits in an Int.
        val lastStartElapsedOk = now - installed > (24 * 60 * 60 * 1000 * 3) // 3 days in ms
        val shouldShow = startCountOk || lastStartElapsedOk
        // diagnostic message is built as a lambda but not emitted
        val message = {
            val notStart = if (startCountOk) "" else "NOT "
            val notElapsed = if (lastStartElapsedOk) "" else "NOT "
            val verb = if (shouldShow) "SHOW" else "HIDE"
            "${this::class.java.simpleName} - start count $notStart, ellapsed time $notElapsed! --> should $verb"
        }
        return !shouldShow
    }

    companion object
}
