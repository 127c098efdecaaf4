/*
 * Writes one ruleset as JSON to eff_https.bin in the external files directory, sets up the regex
 * engine and then EFFAgent, and checks upgrade. A targeted http URL matching the rule is rewritten
 * to https. An excluded path, an untargeted host and an already https URL come back unchanged.
 */
package com.torbelix.android.logic.browser;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.torbelix.android.utils.JavaGoRegexpEngine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EFFAgentTest {
    @Test
    public void upgradesTargetedHostsThroughTheAppRegexEngineAndKeepsExclusions() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Each \\\\ in the Java literal becomes \\ in the JSON and a single backslash in the
        // pattern, so the patterns match a literal dot.
        String rules = "[{\"name\":\"Example\",\"target\":[\"example.com\",\"*.example.com\"],"
                + "\"exclusion\":[\"^http://www\\\\.example\\\\.com/plain/\"],"
                + "\"rule\":[{\"from\":\"^http://(www\\\\.)?example\\\\.com/\",\"to\":\"https://$1example.com/\"}]}]";
        // the upgraded copy in the external files dir is read before the bundled asset
        Files.write(new File(context.getExternalFilesDir(null), "eff_https.bin").toPath(),
                rules.getBytes(StandardCharsets.UTF_8));
        JavaGoRegexpEngine.Companion.setup();
        EFFAgent.Companion.setup(context);
        EFFAgent agent = EFFAgent.Companion.get();

        assertEquals("https://www.example.com/a?b=1", agent.upgrade("http://www.example.com/a?b=1"));
        assertEquals("https://example.com/", agent.upgrade("http://example.com/"));
        assertEquals("http://www.example.com/plain/x", agent.upgrade("http://www.example.com/plain/x"));
        assertEquals("http://other.org/", agent.upgrade("http://other.org/"));
        assertEquals("https://example.com/", agent.upgrade("https://example.com/"));
    }
}
