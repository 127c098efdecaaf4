/*
 * Tests NotificationCloseReceiver by building its pending intent, taking the wrapped intent from
 * Robolectric's shadow and passing that to onReceive. The application's shadow then shows which
 * activity, if any, was started.
 */
package com.torbelix.android.logic.system

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/** The browser's notification either just closes or opens its link in a new task. */
@RunWith(RobolectricTestRunner::class)
class NotificationCloseReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun intentOf(url: String?): Intent {
        // The receiver sees the same intent the notification would send. The id 7L only passes
        // through and nothing checks it.
        val pending = NotificationCloseReceiver.createPendingIntent(app, 7L, url)
        return shadowOf(pending).savedIntent
    }

    @Test
    fun clickOpensTheLinkInANewTaskAndCloseOpensNothing() {
        NotificationCloseReceiver().onReceive(app, intentOf("https://example.org/news"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals("https://example.org/news", started.dataString)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // nextStartedActivity removes what it returns, so the queue is empty again here. Null then
        // means the intent built with a null url started nothing.
        NotificationCloseReceiver().onReceive(app, intentOf(null))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun otherActionsAreIgnored() {
        // This intent carries a url extra but has a different action, so only the action can make
        // the receiver skip it.
        NotificationCloseReceiver().onReceive(app, Intent("other").putExtra("com.torbelix.android.notificationUrl", "https://example.org/"))
        NotificationCloseReceiver().onReceive(app, null)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
