// Stand-in for the Go-mobile package class gotenta.Gotenta (native library not available here):
// HTTP requests through HttpURLConnection, host lookups through DnsData (InetAddress), and the
// registrable domain of a URL or host through guava's InternetDomainName.
package gotenta;

import com.google.common.net.InetAddresses;
import com.google.common.net.InternetDomainName;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;
import wrapper.MimicTunnel;

public abstract class Gotenta {

    private static volatile HttpHeader defaultHeaders = new HttpHeader();

    private Gotenta() {
    }

    public static void touch() {
    }

    /** Headers every request carries unless it sets the same key itself. */
    public static void setDefaultHeaders(HttpHeader headers) {
        defaultHeaders = headers != null ? headers : new HttpHeader();
    }

    /** Performs the request and reads the whole response; a network failure throws. */
    public static HttpResponse loadUrlSync(HttpRequest request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            String method = request.getMethod();
            connection.setRequestMethod(method == null || method.isEmpty() ? "GET" : method);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            for (Map.Entry<String, List<String>> header : defaultHeaders.values.entrySet()) {
                if (request.headers != null && request.headers.values.containsKey(header.getKey())) continue;
                for (String value : header.getValue()) connection.addRequestProperty(header.getKey(), value);
            }
            if (request.headers != null) {
                for (Map.Entry<String, List<String>> header : request.headers.values.entrySet()) {
                    for (String value : header.getValue()) connection.addRequestProperty(header.getKey(), value);
                }
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) body.write(buffer, 0, n);
                }
            }
            String message = connection.getResponseMessage();
            return new HttpResponse(code, message != null ? message : "", body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }

    /** Resolves the host on a background thread and hands the addresses (maybe none) to the listener. */
    public static void resolveHostAsync(String host, DnsData dnsData, ResolveListener listener, MimicTunnel tun) {
        Thread thread = new Thread(() -> listener.resolved(host, dnsData.resolve(host)), "gotenta-resolve");
        thread.setDaemon(true);
        thread.start();
    }

    /** The registrable domain of the URL's host; a bare host is taken as it is. */
    public static String getMainDomain(String url) throws Exception {
        String host = new URI(url).getHost();
        if (host == null) host = new URI("http://" + url).getHost();
        if (host == null) throw new Exception("no host in " + url);
        return getMainDomainFromHost(host);
    }

    /** The registrable domain of the host (e.g. news.example.co.uk gives example.co.uk); IP addresses stay as they are. */
    public static String getMainDomainFromHost(String host) throws Exception {
        if (InetAddresses.isUriInetAddress(host) || InetAddresses.isInetAddress(host)) return host;
        InternetDomainName name = InternetDomainName.from(host);
        return name.isUnderPublicSuffix() ? name.topPrivateDomain().toString() : name.toString();
    }
}
