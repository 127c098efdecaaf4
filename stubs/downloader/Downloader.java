// Stand-in for the Go-mobile package class downloader.Downloader (native library not available here):
// tells whether a URL names a video file, by the extension of its path.
package downloader;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class Downloader {

    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "webm", "mkv", "mov", "avi", "flv", "3gp", "ogv", "wmv", "mpg", "mpeg", "ts", "m3u8", "mpd"));

    private static volatile boolean initialized;

    private Downloader() {
    }

    public static void touch() {
    }

    public static void init() throws Exception {
        initialized = true;
    }

    /** Whether the URL's path ends in a video file extension; before init this throws. */
    public static boolean check(String url) throws Exception {
        if (!initialized) throw new Exception("downloader not initialized");
        String path = new URI(url).getPath();
        if (path == null) return false;
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) return false;
        return VIDEO_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
