// Stand-in for the Go-mobile package class centrifuge.Centrifuge (native centrifuge client library
// not available here).
package centrifuge;

public abstract class Centrifuge {

    private Centrifuge() {
    }

    /** Loads the package; the generated proxies call it from their static blocks. */
    public static void touch() {
    }

    public static Config defaultConfig() {
        return new Config();
    }

    /** A client for the server at the URL, not connected yet. */
    public static Client new_(String url, Config config) {
        return new Client(url, config);
    }
}
