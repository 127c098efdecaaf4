// Stand-in for the browser engine's (Chromium) WebResourceResponseInfo: a response a resource client
// supplies in place of a network fetch.
package org.chromium.components.embedder_support.util;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponseInfo {
    private final String mimeType;
    private final String charset;
    private final InputStream data;
    private final int statusCode;
    private final String reasonPhrase;
    private final Map<String, String> responseHeaders;

    public WebResourceResponseInfo(String mimeType, String encoding, InputStream data) {
        this(mimeType, encoding, data, 200, "OK", null);
    }

    public WebResourceResponseInfo(String mimeType, String encoding, InputStream data, int statusCode,
            String reasonPhrase, Map<String, String> responseHeaders) {
        this.mimeType = mimeType;
        this.charset = encoding;
        this.data = data;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCharset() {
        return charset;
    }

    public InputStream getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }
}
