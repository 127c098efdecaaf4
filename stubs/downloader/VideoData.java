// Stand-in for the Go-mobile class downloader.VideoData (native library not available here): a video
// found behind a page: its file name, direct URL and the cookie to fetch it with.
package downloader;

public final class VideoData {

    private final String filename;
    private final String url;
    private final String cookie;

    public VideoData(String filename, String url, String cookie) {
        this.filename = filename;
        this.url = url;
        this.cookie = cookie;
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

    public String getCookie() {
        return cookie;
    }

    @Override public String toString() {
        return "VideoData{Filename:" + filename + ",Url:" + url + ",}";
    }
}
