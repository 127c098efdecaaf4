/*
 * Serves two small HTML pages from a loopback HttpServer and loads them in an XWalkView whose
 * TentaUIClient reports to a Recorder. The Recorder writes each callback as one string in the
 * shared events list. Each test pumps the main looper until an expected string appears, then
 * checks event order, back navigation and the history store, a refused load, or the warm-up
 * callback.
 */
package com.torbelix.android.logic.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.ValueCallback;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;
import com.torbelix.android.logic.XWalkWarmup;
import com.torbelix.xwalk.TentaHistoryStore;
import com.torbelix.xwalk.refactor.XWalkNavigationHistory;
import com.torbelix.xwalk.refactor.XWalkView;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TentaUIClientPageLoadTest {
    private HttpServer server;
    private String base;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port and backlog 0 takes the default; base is built
        // from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The double space in "Page  A" is served as is, while the expected event reads "Page A",
        // so the title reaches the listener with its whitespace collapsed.
        serve("/a", "<html><head><title>Page  A</title></head><body>one</body></html>");
        serve("/b", "<html><head><title>Page B</title></head><body>two</body></html>");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void pageLoadsReportTitleAndFinishAndBuildTheHistory() {
        Context context = ApplicationProvider.getApplicationContext();
        // The same two numbers are later passed to TentaHistoryStore.entries(3, 11), which returns
        // this view's stored history.
        XWalkView view = new XWalkView(context, 3, 11);
        view.setUIClient(new TentaUIClient(view, new Recorder()));

        view.loadUrl(base + "/a");
        waitFor(() -> events.contains("finished " + base + "/a"));
        assertEquals(List.of("started " + base + "/a", "title " + base + "/a Page A", "finished " + base + "/a"), events);

        view.loadUrl(base + "/b");
        waitFor(() -> events.contains("finished " + base + "/b"));
        XWalkNavigationHistory history = view.getNavigationHistory();
        assertEquals(2, history.size());
        assertTrue(history.canGoBack());

        events.clear();
        // Going back one step reloads page a, so its title and finish events fire again. The
        // current index drops to 0, forward becomes possible, and the store still holds both
        // entries.
        history.navigate(XWalkNavigationHistory.DirectionInternal.BACKWARD, 1);
        waitFor(() -> events.contains("finished " + base + "/a"));
        assertTrue(events.contains("title " + base + "/a Page A"));
        assertEquals(0, history.getCurrentIndex());
        assertTrue(history.canGoForward());
        assertEquals(2, TentaHistoryStore.getInstance().entries(3, 11).size());
    }

    @Test
    public void refusedConnectionEndsAsFailedPage() throws Exception {
        int closedPort;
        // Binds a free loopback port and closes the socket at once, leaving nothing listening
        // there, so the load must end in onPageFailed and never in onPageFinished.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + closedPort + "/";
        XWalkView view = new XWalkView(ApplicationProvider.getApplicationContext(), 3, 12);
        view.setUIClient(new TentaUIClient(view, new Recorder()));

        view.loadUrl(url);
        waitFor(() -> events.contains("failed " + url));
        assertFalse(events.contains("finished " + url));
    }

    @Test
    public void warmUpCallsBackOnceTheEngineIsInitialized() {
        boolean[] called = {false};
        // The callback only sets a flag; waitFor idles the looper until it runs, and by then
        // isWarmedUp must report true.
        XWalkWarmup.INSTANCE.listen("test", ApplicationProvider.getApplicationContext(), () -> called[0] = true);
        waitFor(() -> called[0]);
        assertTrue(XWalkWarmup.INSTANCE.isWarmedUp());
    }

    private void serve(String path, String html) {
        server.createContext(path, exchange -> {
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * Polls every 5 ms, idling the main looper between polls so posted callbacks run, and fails
     * after 10 s. The server answers on its own threads meanwhile.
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

    /**
     * Records the start, title, finish, fail and cancel callbacks; the rest are accepted and
     * ignored, and onIconAvailable answers true.
     */
    private class Recorder implements TentaUIClient.UIClientListener {
        @Override public void onPageStarted(XWalkView v, String url, boolean main, boolean same, boolean error) { events.add("started " + url); }
        @Override public void onTitleReceived(XWalkView v, String url, String title) { events.add("title " + url + " " + title); }
        @Override public void onPageFinished(XWalkView v, String url) { events.add("finished " + url); }
        @Override public void onPageFailed(XWalkView v, String url) { events.add("failed " + url); }
        @Override public void onPageCancelled(XWalkView v, String url) { events.add("cancelled " + url); }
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
