// Stand-in for Firebase Performance Monitoring's perf.util.Utils (firebase-perf, not served here): only
// stripSensitiveInfo, which drops a URL's user info, query and fragment before it is reported.
package com.google.firebase.perf.util;

import java.net.URI;
import java.net.URISyntaxException;

public class Utils {
    private Utils() {
    }

    public static String stripSensitiveInfo(String url) {
        try {
            URI uri = new URI(url);
            if (uri.getScheme() == null || uri.getHost() == null) {
                return url;
            }
            String port = uri.getPort() == -1 ? "" : ":" + uri.getPort();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            return uri.getScheme() + "://" + uri.getHost() + port + path;
        } catch (URISyntaxException e) {
            return url;
        }
    }
}
