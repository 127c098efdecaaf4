// Stand-in for the embedded browser engine's cookie store (com.torbelix.xwalk.refactor.XWalkCookieManager):
// cookies are kept in memory, one jar per zone; every instance works on the same engine-wide store and the
// zone last set with setZone. XWalkView sends and stores cookies through it.
package com.torbelix.xwalk.refactor;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XWalkCookieManager {
    private static final Object lock = new Object();
    private static final Map<String, CookieManager> jars = new HashMap<>();
    private static String zone = "";
    private static String dbKey;
    private static boolean acceptCookie = true;
    private static String pageUrl;

    public XWalkCookieManager() {}

    public void setDbKey(String key) {
        synchronized (lock) {
            dbKey = key;
        }
    }

    /** 0 when oldKey is the key in use (or none is set), -10 (crypto error) otherwise. */
    public int rekeyDb(String oldKey, String newKey) {
        synchronized (lock) {
            if (dbKey != null && !dbKey.equals(oldKey)) return -10;
            dbKey = newKey;
            return 0;
        }
    }

    public void setZone(String zoneName) {
        synchronized (lock) {
            zone = zoneName;
        }
    }

    public void setAcceptCookie(boolean accept) {
        synchronized (lock) {
            acceptCookie = accept;
        }
    }

    public void pageLoadStarted(String url) {
        synchronized (lock) {
            pageUrl = url;
        }
    }

    /** The Cookie header value the current zone would send to url, or null when it has none. */
    public String getCookie(String url) {
        URI uri = toUri(url);
        if (uri == null) return null;
        synchronized (lock) {
            CookieManager jar = jars.get(zone);
            if (jar == null) return null;
            StringBuilder sb = new StringBuilder();
            for (HttpCookie c : jar.getCookieStore().get(uri)) {
                if (c.getSecure() && !"https".equalsIgnoreCase(uri.getScheme())) continue;
                if (sb.length() > 0) sb.append("; ");
                sb.append(c.getName()).append('=').append(c.getValue());
            }
            return sb.length() == 0 ? null : sb.toString();
        }
    }

    public void clearZoneCookies(String zoneName) {
        synchronized (lock) {
            jars.remove(zoneName);
        }
    }

    /** Removes the cookies of domain (a URL stands for its host) and its subdomains from every zone. */
    public void nukeDomain(String domain) {
        if (domain == null) return;
        URI uri = toUri(domain);
        if (uri != null) domain = uri.getHost();
        String d = domain.startsWith(".") ? domain.substring(1) : domain;
        synchronized (lock) {
            for (CookieManager jar : jars.values()) {
                for (HttpCookie c : new ArrayList<>(jar.getCookieStore().getCookies())) {
                    String cd = c.getDomain() == null ? "" : c.getDomain().replaceFirst("^\\.", "");
                    if (cd.equalsIgnoreCase(d) || cd.toLowerCase().endsWith("." + d.toLowerCase())) {
                        jar.getCookieStore().remove(null, c);
                    }
                }
            }
        }
    }

    /** Drops all zones and the key. */
    public void reset() {
        synchronized (lock) {
            jars.clear();
            zone = "";
            dbKey = null;
            pageUrl = null;
        }
    }

    /** Stores the Set-Cookie headers of a response in the current zone. */
    static void storeResponseCookies(String url, Map<String, List<String>> headers) {
        URI uri = toUri(url);
        if (uri == null) return;
        synchronized (lock) {
            if (!acceptCookie) return;
            CookieManager jar = jars.get(zone);
            if (jar == null) {
                jar = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
                jars.put(zone, jar);
            }
            Map<String, List<String>> setCookies = new HashMap<>();
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase("Set-Cookie")) setCookies.put("Set-Cookie", e.getValue());
            }
            if (setCookies.isEmpty()) return;
            try {
                jar.put(uri, setCookies);
            } catch (Exception ignored) {
            }
        }
    }

    static String cookieHeader(String url) {
        synchronized (lock) {
            if (!acceptCookie) return null;
        }
        return new XWalkCookieManager().getCookie(url);
    }

    private static URI toUri(String url) {
        try {
            URI uri = url == null ? null : new URI(url);
            return uri != null && uri.getHost() != null ? uri : null;
        } catch (Exception e) {
            return null;
        }
    }
}
