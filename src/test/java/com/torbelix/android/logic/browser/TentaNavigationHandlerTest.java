/*
 * Feeds TentaNavigationHandler single link navigations and reads Robolectric's record of started
 * activities to see whether anything was launched.
 */
package com.torbelix.android.logic.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.chromium.content_public.browser.NavigationHandle;
import org.chromium.url.GURL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which navigations leave the browser for another app. */
@RunWith(RobolectricTestRunner.class)
public class TentaNavigationHandlerTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The lambda answers false for any intent it is handed, so an activity seen started below is
     * started by the handler itself.
     */
    private final TentaNavigationHandler handler =
            new TentaNavigationHandler(app, (intent, fallbackUrl, disregardMarketFallback) -> false);

    private static NavigationHandle link(String url) {
        // Builds a handle from the URL alone; the other arguments are the same for every case.
        return new NavigationHandle(new GURL(url), null, false, true, 0);
    }

    @Test
    public void webPagesLoadInTheBrowser() {
        assertFalse(handler.handleNavigation(link("https://example.org/page")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void smsLinkOpensTheMessagingAppWithNumberAndBody() {
        // The query is split out: the data keeps only sms:123, while the number and body travel as
        // the address and sms_body extras. FLAG_ACTIVITY_NEW_TASK is required because the start
        // comes from an application context, not an activity.
        assertTrue(handler.handleNavigation(link("sms:123?body=hi")));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("sms:123", started.getDataString());
        assertEquals("123", started.getStringExtra("address"));
        assertEquals("hi", started.getStringExtra("sms_body"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
