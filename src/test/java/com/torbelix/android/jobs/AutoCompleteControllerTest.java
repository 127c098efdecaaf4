/*
 * Parses a four-host graph from text and hands it to the autocomplete controller. It then marks
 * that graph version as saved, clears the in-memory graph and restores it, so the completions
 * asked for afterwards come from what restoreGraph brings back.
 */
package com.torbelix.android.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import dawgutils.Dawg;
import dawgutils.DawgBinaryParser;
import dawgutils.Dawgutils;
import dawgutils.QuickDawg;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoCompleteControllerTest {
    @Test
    public void savedGraphIsRestoredFromDiskAndAnswersRankedCompletions() {
        Context context = ApplicationProvider.getApplicationContext();
        // A one-slot array lets the anonymous parser store its result. graph[0] is read on the
        // next statement, so onCompleted must have run by the time binaryParse returns.
        QuickDawg[] graph = new QuickDawg[1];
        Dawgutils.binaryParse(new DawgBinaryParser() {
            @Override public void onCompleted(Dawg dawg) { graph[0] = Dawgutils.newQuickDawgFromDawg(dawg); }
            @Override public void onDebug(String message) { }
            @Override public void onFailed(String cause) { }
        }, "#graphv 2\nexample.org\nwikipedia.org\nexample.com\nexpo.net\n".getBytes(StandardCharsets.UTF_8));

        AutoCompleteController controller = AutoCompleteController.Companion.getInstance().setContext(context);
        controller.onGraphUpdated(graph[0], graph[0].compactWrapper(), 2);
        AutoCompleteController.Companion.markVersionAsSaved(context);
        // With the graph set to null, the results below can only come from restoreGraph.
        AutoCompleteController.Companion.setDawg(null);
        controller.restoreGraph();

        // The prefix exa matches example.org and example.com but not expo.net. A limit of 1 on ex
        // keeps only example.org, and zz matches nothing, which gives null rather than an empty
        // array.
        assertArrayEquals(new String[] {"example.org", "example.com"}, controller.performAutoComplete("exa", 5));
        assertArrayEquals(new String[] {"example.org"}, controller.performAutoComplete("ex", 1));
        assertNull(controller.performAutoComplete("zz", 5));
    }
}
