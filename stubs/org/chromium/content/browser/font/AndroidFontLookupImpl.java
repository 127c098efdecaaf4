// Stand-in for the browser engine's (Chromium) AndroidFontLookupImpl: delivers font lookup answers.
package org.chromium.content.browser.font;

import java.util.HashMap;
import java.util.Map;
import org.chromium.blink.mojom.AndroidFontLookup;
import org.chromium.mojo_base.mojom.ReadOnlyFile;

public class AndroidFontLookupImpl {
    /** Answers a fetch-all request with the files found (posted as a Runnable by hub files). */
    @SuppressWarnings("unchecked")
    public static void a(AndroidFontLookup.FetchAllFontFiles_Response callback, HashMap<?, ?> files) {
        callback.call((Map<String, ReadOnlyFile>) files);
    }

    /** Answers a match request with the file found, or null. */
    public static void c(AndroidFontLookup.MatchLocalFontByUniqueName_Response callback, ReadOnlyFile file) {
        callback.call(file);
    }
}
