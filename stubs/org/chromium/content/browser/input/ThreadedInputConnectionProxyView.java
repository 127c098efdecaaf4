// Stand-in for the browser engine's (Chromium) ThreadedInputConnectionProxyView: the view through which the
// keyboard's input connection is created.
package org.chromium.content.browser.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class ThreadedInputConnectionProxyView extends View {
    public ThreadedInputConnectionProxyView(Context context) {
        super(context);
    }

    /** Creates the input connection for outAttrs (called through a Callable by hub files). */
    public static InputConnection a(ThreadedInputConnectionProxyView view, EditorInfo outAttrs) {
        return view.onCreateInputConnection(outAttrs);
    }
}
