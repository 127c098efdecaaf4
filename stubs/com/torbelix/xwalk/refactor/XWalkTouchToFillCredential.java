// Stand-in for the embedded browser engine's touch-to-fill entry (com.torbelix.xwalk.refactor.XWalkTouchToFillCredential).
package com.torbelix.xwalk.refactor;

public class XWalkTouchToFillCredential {
    private final String username;
    private final String password;
    private final String originUrl;

    public XWalkTouchToFillCredential(String username, String password, String originUrl) {
        this.username = username;
        this.password = password;
        this.originUrl = originUrl;
    }

    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public String getOriginUrl() { return originUrl; }
}
