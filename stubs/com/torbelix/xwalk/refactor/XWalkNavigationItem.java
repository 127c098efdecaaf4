// Stand-in for the embedded browser engine's history entry (com.torbelix.xwalk.refactor.XWalkNavigationItem).
package com.torbelix.xwalk.refactor;

public class XWalkNavigationItem {
    private String url;
    private final String originalUrl;
    private String title;

    XWalkNavigationItem(String url, String originalUrl, String title) {
        this.url = url;
        this.originalUrl = originalUrl;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getTitle() {
        return title;
    }

    void update(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
