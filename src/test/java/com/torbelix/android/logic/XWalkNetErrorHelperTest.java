/*
 * Checks that, after init with the application, getErrorCss for -105 returns the common stylesheet
 * followed by extra rules. An unknown code such as -3 gets only the common part and an empty
 * image. TentaNetErrorHelper.errorPage is then checked to embed that CSS, and to include an svg
 * image only for the known code.
 */
package com.torbelix.android.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import com.torbelix.net.TentaNetErrorHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XWalkNetErrorHelperTest {
    @Test
    public void errorPageCarriesTheCommonAndTheErrorsOwnStyleAndImage() {
        XWalkNetErrorHelper.INSTANCE.init(RuntimeEnvironment.getApplication());

        String common = XWalkNetErrorHelper.INSTANCE.getErrorCss(-3);
        String notResolved = XWalkNetErrorHelper.INSTANCE.getErrorCss(-105);
        assertTrue(common.contains("body"));
        // startsWith shows the error's own rules are appended after the common ones rather than
        // replacing them.
        assertTrue(notResolved.startsWith(common));
        assertTrue(notResolved.length() > common.length());

        String page = TentaNetErrorHelper.getInstance().errorPage(-105, "Server not found", "https://nowhere.example/");
        assertTrue(page.contains(notResolved));
        assertTrue(page.contains("<svg"));
    }

    @Test
    public void unknownErrorGetsOnlyTheCommonStyleAndNoImage() {
        XWalkNetErrorHelper.INSTANCE.init(RuntimeEnvironment.getApplication());

        String css = XWalkNetErrorHelper.INSTANCE.getErrorCss(-3);
        assertTrue(css.contains("body"));
        assertFalse(css.contains("#202124"));
        assertEquals("", XWalkNetErrorHelper.INSTANCE.getErrorImage(-3));
        assertFalse(TentaNetErrorHelper.getInstance().errorPage(-3, "Failed", "https://a.example/").contains("<svg"));
    }
}
