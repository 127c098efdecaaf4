// Stand-in for the browser engine's (Chromium) org.chromium.url.GURL: a parsed URL; an unparsable or
// relative one has an empty spec.
package org.chromium.url;

import java.net.URI;

public class GURL {
    private final String spec;
    private final URI uri;

    public GURL(String url) {
        URI parsed = null;
        try {
            parsed = url == null ? null : new URI(escape(url.trim()));
        } catch (Exception ignored) {
        }
        if (parsed == null || !parsed.isAbsolute()) {
            uri = null;
            spec = "";
        } else {
            if (parsed.getHost() != null && parsed.getRawPath() != null && parsed.getRawPath().isEmpty()) {
                parsed = parsed.resolve("/");
            }
            uri = parsed;
            // The spec keeps the form java.net.URI gives, while Chromium canonicalizes it, for
            // example by lowercasing the scheme and host. So specs that differ only in case are
            // unequal here.
            spec = parsed.toString();
        }
    }

    /** Percent-escapes the characters a URL may not hold as they are (spaces, brackets, quotes...). */
    private static String escape(String url) {
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                for (byte b : String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static GURL emptyGURL() {
        return new GURL("");
    }

    public boolean isValid() {
        return uri != null;
    }

    public boolean isEmpty() {
        return spec.isEmpty();
    }

    public String getSpec() {
        return spec;
    }

    public String getScheme() {
        return uri == null ? "" : uri.getScheme().toLowerCase();
    }

    public String getHost() {
        return uri == null || uri.getHost() == null ? "" : uri.getHost().toLowerCase();
    }

    public String getPath() {
        return uri == null || uri.getRawPath() == null ? "" : uri.getRawPath();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GURL && ((GURL) other).spec.equals(spec);
    }

    @Override
    public int hashCode() {
        return spec.hashCode();
    }

    @Override
    public String toString() {
        return spec;
    }
}
