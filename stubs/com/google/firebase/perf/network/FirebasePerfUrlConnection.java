// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (firebase-perf, not served here):
// connections pass through unchanged, since nothing is reported.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
