/*
 * Checks the find-in-page path end to end. The bar's listener forwards queries to the web view's
 * findAllAsync and next clicks to findNext. The web view's find listener, taken from the bar,
 * writes the match count back into the bar. The test waits for the page to load, types a query,
 * fires Enter through FindInPageKeyListener, then clicks next, reading the count text from the
 * bar's second child.
 */
package com.torbelix.android.components.overlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.torbelix.android.logic.browser.TentaWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find in page: the bar's query reaches the page's web view and the match count comes back. */
@RunWith(RobolectricTestRunner.class)
public class FindInPageBarTest {

    @Test
    public void enterSearchesThePageAndNextMovesThroughTheMatches() {
        Context context = ApplicationProvider.getApplicationContext();
        TentaWebView web = new TentaWebView(context, 5, 31);
        web.loadDataWithBaseURL("https://example.org/", "<html><body>apple pie, apple tart, pear</body></html>", "text/html", "utf-8", "https://example.org/");
        // Loading runs on the main looper, so the loop idles it until getUrl reports the base URL,
        // and fails after ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!"https://example.org/".equals(web.getUrl())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("page not loaded");
            idle();
        }

        FindInPageBar bar = new FindInPageBar(context);
        List<String> queries = new ArrayList<>();
        // Results flow from the web view to the bar here; queries flow from the bar to the web
        // view through the listener below.
        web.setFindListener(bar.getXWalkFindListener());
        bar.setFindInPageBarListener(new FindInPageBar.FindInPageBarListener() {
            @Override public void onFindInPageCloseClicked() {}
            // Recording each query lets the test count how many searches the bar actually started.
            @Override public void onFindInPageQueryChanged(String query) { queries.add(query); web.findAllAsync(query); }
            @Override public void onFindInPageNextMatchClicked(boolean forward) { web.findNext(forward); }
        });
        bar.initFind();

        bar.getQueryInput().setText("apple");
        // Typing leaves the query pending rather than searching at once.
        assertTrue(bar.getHasPendingQuery());
        // Enter runs the pending search at once, through the key listener the bar's input carries
        new FindInPageKeyListener(bar).onKey(bar.getQueryInput(), KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(bar.getHasPendingQuery());
        idle();
        assertEquals(1, queries.size());
        // The word occurs twice in the page and the first match is current, hence 1/2.
        assertEquals("1/2", count(bar));

        // Child index 3 is the next button; idling delivers the new find result.
        bar.getChildAt(3).performClick(); // next
        idle();
        assertEquals("2/2", count(bar));
        // the delayed search of the typed text was dropped: Enter already ran it
        assertEquals(1, queries.size());
    }

    private static String count(FindInPageBar bar) {
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
