/*
 * Checks which home-screen widget types this build offers, through both the companion's
 * availability getters and each type's available(): quick search and favourite sites are offered,
 * the device-wide bar and blog news are not.
 */
package com.torbelix.android.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetOfferTest {

    @Test
    public void quickSearchAndFavoriteSitesAreOfferedButNotDeviceWideOrBlogNews() {
        // getQsAvailable and its neighbours are the Java names of Kotlin companion properties.
        assertTrue(AppWidgetType.Companion.getQsAvailable());
        assertTrue(AppWidgetType.Companion.getFavSitesAvailable());
        assertFalse(AppWidgetType.Companion.getDwAvailable());

        assertTrue(AppWidgetType.QuickSearchBoxNeutral.available());
        assertTrue(AppWidgetType.FavoriteSitesNeutral.available());
        assertFalse(AppWidgetType.DeviceWideBar.available());
        assertFalse(AppWidgetType.BlogNews.available());
    }
}
