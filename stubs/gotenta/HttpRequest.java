// Stand-in for the Go-mobile class gotenta.HttpRequest (native library not available here): one HTTP
// request for Gotenta.loadUrlSync.
package gotenta;

import wrapper.MimicTunnel;

public final class HttpRequest {

    private final String method;
    private final String url;
    final HttpHeader headers;
    final DnsData dnsData;
    private final boolean flag;
    byte[] body;
    private MimicTunnel tun;

    /**
     * An empty method means GET. The callers pass false as the last argument; the stand-in gives it
     * no meaning.
     */
    public HttpRequest(String method, String url, HttpHeader headers, DnsData dnsData, boolean flag) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.dnsData = dnsData;
        this.flag = flag;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /** The tunnel the request should go through; the stand-in tunnel carries nothing, so requests go direct. */
    public MimicTunnel getTun() {
        return tun;
    }

    public void setTun(MimicTunnel tun) {
        this.tun = tun;
    }
}
