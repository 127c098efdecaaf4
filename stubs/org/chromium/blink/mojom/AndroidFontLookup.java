// Stand-in for the browser engine's (Chromium) mojom interface blink.mojom.AndroidFontLookup: only its
// response callbacks are used here.
package org.chromium.blink.mojom;

import java.util.Map;
import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo_base.mojom.ReadOnlyFile;

public interface AndroidFontLookup extends Interface {
    interface FetchAllFontFiles_Response {
        void call(Map<String, ReadOnlyFile> fontFiles);
    }

    interface MatchLocalFontByUniqueName_Response {
        void call(ReadOnlyFile fontFile);
    }
}
