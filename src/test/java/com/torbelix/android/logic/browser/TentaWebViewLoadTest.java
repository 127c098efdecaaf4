/*
 * Runs a TentaWebView against a loopback HttpServer that records each request's User-Agent and
 * answers with one fixed page. Its UI and resource client listeners append strings to the events
 * list. The Plugins listener marks only phishingUrl as phishing and reports ad blocking and
 * anti-track as unavailable. The tests check a normal load, a shield block before any request is
 * sent, a load dropped while offline, and how TentaResourceClient treats an intent URL and a URL
 * with credentials.
 */
package com.torbelix.android.logic.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.ValueCallback;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;
import com.torbelix.android.adblock.AdBlockAgent;
import com.torbelix.android.antitrack.AntiTrackManager;
import com.torbelix.xwalk.refactor.XWalkResourceRequest;
import com.torbelix.xwalk.refactor.XWalkView;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.chromium.url.GURL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page loads through the app's own web view, UI client and resource client. */
@RunWith(RobolectricTestRunner.class)
public class TentaWebViewLoadTest {
    private HttpServer server;
    private String base;
    private final List<String> events = new ArrayList<>();
    /**
     * Written on the server's handler thread and read on the test thread, so both sides lock on
     * the list itself.
     */
    private final List<String> userAgents = new ArrayList<>();
    /**
     * Set in setUp from the server's base, so Plugins.isPhishing matches exactly the URL the test
     * loads.
     */
    private String phishingUrl;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context at the root answers every path, so /page and /phish get the same page. Any
        // request that reaches it adds an entry to the user-agent list.
        server.createContext("/", exchange -> {
            synchronized (userAgents) {
                userAgents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            }
            byte[] body = "<html><head><title>Local page</title></head><body>hi</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        phishingUrl = base + "/phish";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void pageLoadsWithTheAppsUserAgentAndEntersHistory() {
        TentaWebView view = newView(21);
        view.loadUrl(base + "/page");
        waitFor(() -> events.contains("finished " + base + "/page"));

        assertTrue(events.contains("title " + base + "/page Local page"));
        assertEquals("Local page", view.getNavigationHistory().getCurrentItem().getTitle());
        assertEquals(1, view.getNavigationHistory().size());
        synchronized (userAgents) {
            // One load makes exactly one request. The first argument of assertTrue prints the full
            // agent string if a token is missing.
            assertEquals(1, userAgents.size());
            assertTrue(userAgents.get(0), userAgents.get(0).contains("AppleWebKit/537.36 (KHTML, like Gecko)"));
            assertTrue(userAgents.get(0), userAgents.get(0).contains(" Mobile "));
        }
    }

    @Test
    public void webShieldStopsAPhishingPageBeforeItIsFetched() {
        TentaWebView view = newView(22);
        view.loadUrl(phishingUrl);
        // Waits for the retry event with code -22 from retryLoadingAfterError. The shield event
        // comes from onWebShieldBlockedSite, and the empty user-agent list shows the server was
        // never asked.
        waitFor(() -> events.contains("retry -22 " + phishingUrl));

        assertTrue(events.contains("shield " + phishingUrl));
        assertFalse(events.contains("finished " + phishingUrl));
        synchronized (userAgents) {
            assertTrue(userAgents.isEmpty());
        }
    }

    @Test
    public void loadsAreDroppedWhileOffline() {
        TentaWebView view = newView(23);
        // With the network marked unavailable, loadUrl has no effect: one idle of the main looper
        // runs any posted work, and still no event or history entry appears.
        view.setNetworkAvailable(false);
        view.loadUrl(base + "/page");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.isEmpty());
        assertEquals(0, view.getNavigationHistory().size());
    }

    @Test
    public void intentLinksAreHandedOutAndCredentialsStrippedBeforeLoading() {
        // The resource client is driven directly, without a view, so the outcome of
        // willStartRequest is read off each request object.
        TentaResourceClient client = new TentaResourceClient(new ResourceRecorder(), new Plugins());
        String intentUrl = "intent://scan/#Intent;scheme=zxing;end";
        XWalkResourceRequest intent = new XWalkResourceRequest(new GURL(intentUrl), true, GURL.emptyGURL(), GURL.emptyGURL(), 24);
        client.willStartRequest(intent);
        // The intent URL goes to onIntentUrl and its request gets error code -3. The credentials
        // URL keeps code 0 and only loses user:pw@ from its current URL.
        assertEquals(-3, intent.getErrorCode());
        assertTrue(events.contains("intent " + intentUrl));

        XWalkResourceRequest withCredentials = new XWalkResourceRequest(new GURL("https://user:pw@example.org/a"), true, GURL.emptyGURL(), GURL.emptyGURL(), 24);
        client.willStartRequest(withCredentials);
        assertEquals(0, withCredentials.getErrorCode());
        assertEquals("https://example.org/a", withCredentials.getCurrentUrl().getSpec());
    }

    /**
     * Marks the network available and attaches both clients before returning, so every load in a
     * test reports into events.
     */
    private TentaWebView newView(long tabId) {
        TentaWebView view = new TentaWebView(ApplicationProvider.getApplicationContext(), 5, tabId);
        view.setNetworkAvailable(true);
        view.setUIClient(new TentaUIClient(view, new UiRecorder()));
        view.setResourceClient(new TentaResourceClient(new ResourceRecorder(), new Plugins()));
        return view;
    }

    /**
     * Same polling as in the UI client load test: every 5 ms, idling the main looper, failing
     * after 10 s.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private class ResourceRecorder implements TentaResourceClient.ResourceClientListener {
        @Override public boolean shouldOverrideUrlLoading(XWalkView v, String url) { return false; }
        @Override public void retryLoadingAfterError(int code, String description, String url) { events.add("retry " + code + " " + url); }
    }

    /**
     * Only the web shield is reported available and only phishingUrl counts as phishing.
     * getAntiTrackManager throws, so any use of anti-track while it is reported unavailable fails
     * the test.
     */
    private class Plugins implements BrowserPluginListener {
        @Override public AdBlockAgent getAdBlockAgent() { return null; }
        @Override public AntiTrackManager getAntiTrackManager() { throw new AssertionError("anti-track is off"); }
        @Override public boolean getAntiTrackAvailable() { return false; }
        @Override public boolean getAdBlockAvailable() { return false; }
        @Override public boolean getWebShieldAvailable() { return true; }
        @Override public boolean isWhitelisted(String url) { return false; }
        @Override public boolean isUnshielded(String url) { return false; }
        /**
         * phishingUrl is read at call time, after setUp has set it.
         */
        @Override public boolean isPhishing(String url) { return phishingUrl.equals(url); }
        @Override public boolean isWhitelistedInCache(String url) { return false; }
        @Override public void onWebShieldBlockedSite(String url) { events.add("shield " + url); }
        @Override public void onWhitelistedSite(String url) {}
        @Override public void onFilteredPhishingCountIncreased() {}
        @Override public void onAdCountIncreased() {}
        @Override public void onRewriteCountIncreased() {}
        @Override public void onRedirectToDeepLink(String url) {}
        @Override public void onRealIpHidden(String domain) {}
        @Override public void onRedirectedToIntent(String url) {}
        @Override public void onIntentUrl(String url) { events.add("intent " + url); }
    }

    /**
     * Records start, title, finish and fail; unlike the UI client load test, a cancelled page is
     * not recorded.
     */
    private class UiRecorder implements TentaUIClient.UIClientListener {
        @Override public void onTitleReceived(XWalkView v, String url, String title) { events.add("title " + url + " " + title); }
        @Override public void onPageFinished(XWalkView v, String url) { events.add("finished " + url); }
        @Override public void onPageStarted(XWalkView v, String url, boolean main, boolean same, boolean error) { events.add("started " + url); }
        @Override public void onPageFailed(XWalkView v, String url) { events.add("failed " + url); }
        @Override public void onPageCancelled(XWalkView v, String url) {}
        @Override public void onDidFirstVisuallyNonEmptyPaint() {}
        @Override public void onThemeChanged(XWalkView v, int color) {}
        @Override public void onFullScreenToggled(XWalkView v, boolean enter) {}
        @Override public void onPageProgress(int progress) {}
        @Override public void onDidStartLoading(XWalkView v, String url) {}
        @Override public void openFileChooser(XWalkView v, ValueCallback<String[]> cb, String type, boolean capture, int flags) {}
        @Override public void onNavigationStateChanged(int flags, String url) {}
        @Override public boolean onIconAvailable(XWalkView v, String iconUrl) { return true; }
        @Override public void onIconReceived(XWalkView v, String url, Bitmap icon) {}
        @Override public void onResourceLoading(XWalkView v, String url) {}
        @Override public void onError(XWalkView v, String url, String message) {}
    }
}
