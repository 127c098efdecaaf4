// Stand-in for the Go-mobile type downloader.Browser (native library not available here): the browser
// a video extraction runs for; the callers only pass it on.
package downloader;

public final class Browser {

    public Browser() {
    }
}
