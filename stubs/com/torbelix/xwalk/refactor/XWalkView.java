// Stand-in for the embedded browser engine's view (com.torbelix.xwalk.refactor.XWalkView). A plain
// FrameLayout that renders nothing: a load fetches the main document with HttpURLConnection on a
// background thread and reports on the main looper, in this order: XWalkResourceClient.shouldInterceptLoadRequest
// (a non-null answer replaces the fetch), willStartRequest (may rewrite or block), onLoadStarted /
// onPageLoadStarted, onProgressChanged, then after the response onReceivedTitle (the page's <title>, else
// its URL), onLoadFinished / onPageLoadStopped; a failure reports onReceivedLoadError and stops FAILED.
// Each committed page enters the navigation history and TentaHistoryStore. No scripts run.
package com.torbelix.xwalk.refactor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import com.torbelix.net.TentaHostResolver;
import com.torbelix.net.TentaNetErrorHelper;
import com.torbelix.xwalk.TentaHistoryStore;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import org.chromium.components.embedder_support.util.WebResourceResponseInfo;
import org.chromium.content_public.browser.ContentViewStatics;
import org.chromium.content_public.browser.NavigationHandle;
import org.chromium.url.GURL;

public class XWalkView extends FrameLayout {
    private static final ExecutorService io = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "XWalkView-io");
        t.setDaemon(true);
        return t;
    });
    private static final int MAX_REDIRECTS = 20;
    private static final String ASSETS = "file:///android_asset/";
    private static final int TRANSITION_TYPED = 1;
    private static final int TRANSITION_RELOAD = 8;
    private static final int TRANSITION_FORWARD_BACK = 0x01000000;
    private static final int INVALIDATE_URL = 1;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern REALM = Pattern.compile("realm=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private static volatile boolean connectivity = true;

    /** Engine-wide: while false every fetch fails with ERR_INTERNET_DISCONNECTED. */
    public static void forceConnectivityState(boolean connected) {
        connectivity = connected;
    }

    /** One navigation, from begin to commit, redirects and auth retries included. */
    private static final class Load {
        final String originalUrl;
        String url;
        final Map<String, String> headers;
        final String data;
        final int historyIndex;
        final boolean isReload;
        final int transition;
        int redirects;
        int authTries;
        boolean allowCertificateError;
        boolean started;

        Load(String url, Map<String, String> headers, String data, int historyIndex, boolean isReload, int transition) {
            this.originalUrl = url;
            this.url = url;
            this.headers = headers;
            this.data = data;
            this.historyIndex = historyIndex;
            this.isReload = isReload;
            this.transition = transition;
        }
    }

    private static final class Response {
        int error;
        String description;
        String location;
        int status;
        String realm;
        boolean download;
        String mimeType = "";
        String charset;
        String contentDisposition;
        long contentLength = -1;
        byte[] body = new byte[0];
        SslCertificate[] chain;
    }

    private final long zoneId;
    private final long tabId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final XWalkSettings settings = new XWalkSettings();
    private final XWalkNavigationHistory history = new XWalkNavigationHistory(this);
    private final Map<String, Object> javascriptInterfaces = new HashMap<>();
    private final List<String> documentStartScripts = new ArrayList<>();
    private XWalkUIClient uiClient;
    private XWalkResourceClient resourceClient;
    private XWalkDownloadListener downloadListener;
    private XWalkFindListener findListener;
    private XWalkNavigationHandler navigationHandler;
    private XWalkErrorPageHandler errorPageHandler;
    private XWalkSavePasswordPrompt savePasswordPrompt;
    private XWalkTouchToFillComponent touchToFillComponent;
    private Load current;
    private String url;
    private String title;
    private String pageText = "";
    private SslCertificate[] certificateChain;
    private boolean allowNextCertificateError;
    private boolean networkAvailable = true;
    private boolean shown = true;
    private boolean fullscreen;
    private boolean swipeRefreshEnabled;
    private boolean noPersonalizedLearning;
    private String acceptLanguages;
    private String findQuery;
    private int findMatches;
    private int findOrdinal;

    public XWalkView(Context context, long zoneId, long tabId) {
        super(context);
        this.zoneId = zoneId;
        this.tabId = tabId;
        TentaHistoryStore.getInstance().attach(this);
    }

    public long getZoneId() {
        return zoneId;
    }

    public long getTabId() {
        return tabId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public XWalkSettings getSettings() {
        return settings;
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return history;
    }

    public String getUserAgentString() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE
                + ") AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36";
    }

    /** Nothing is laid out, so no element is ever hit. */
    public XWalkHitTestResult getHitTestResult() {
        return new XWalkHitTestResult(XWalkHitTestResult.type.UNKNOWN_TYPE, null, null, null);
    }

    public SslCertificate getCertificate() {
        return certificateChain == null || certificateChain.length == 0 ? null : certificateChain[0];
    }

    public SslCertificate[] getCertificateChain() {
        return certificateChain;
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void setDownloadListener(XWalkDownloadListener listener) {
        downloadListener = listener;
    }

    public void setFindListener(XWalkFindListener listener) {
        findListener = listener;
    }

    public XWalkNavigationHandler getNavigationHandler() {
        return navigationHandler;
    }

    public void setNavigationHandler(XWalkNavigationHandler handler) {
        navigationHandler = handler;
    }

    public void setXWalkErrorPageHandler(XWalkErrorPageHandler handler) {
        errorPageHandler = handler;
    }

    public void setXWalkSavePasswordPrompt(XWalkSavePasswordPrompt prompt) {
        savePasswordPrompt = prompt;
    }

    public void setXWalkTouchToFillComponent(XWalkTouchToFillComponent component) {
        touchToFillComponent = component;
    }

    public void setImeFlagNoPersonalizedLearning(boolean enabled) {
        noPersonalizedLearning = enabled;
    }

    /**
     * View's default returns null, so no editor is ever connected here and the flag only marks
     * outAttrs, while the engine links page text fields to the keyboard through this connection.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (noPersonalizedLearning) outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING;
        return super.onCreateInputConnection(outAttrs);
    }

    /** Sent as the Accept-Language header. */
    public void setAcceptLanguages(String languages) {
        acceptLanguages = languages;
    }

    /** What pages would see as navigator.onLine. */
    public void setNetworkAvailable(boolean available) {
        // Only stored: no page script runs here to read it, and fetches are gated by
        // forceConnectivityState instead.
        networkAvailable = available;
    }

    public void enableSwipeRefresh(boolean enabled) {
        swipeRefreshEnabled = enabled;
    }

    /** No refresh animation is drawn, so there is nothing to stop. */
    public void stopSwipeRefreshHandler() {}

    public void addJavascriptInterface(Object object, String name) {
        // Only kept in a map: no page script runs here, so unlike in the engine no page can ever
        // call the object.
        javascriptInterfaces.put(name, object);
    }

    public void removeJavascriptInterface(String name) {
        javascriptInterfaces.remove(name);
    }

    /** Scripts for the start of each document; kept, as no script engine runs them. */
    public void addDocumentStartJavaScript(String script) {
        documentStartScripts.add(script);
    }

    /** No script engine: the callback gets null. */
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (callback != null) main.post(() -> callback.onReceiveValue(null));
    }

    public boolean hasEnteredFullscreen() {
        // Nothing here ever sets this true, since no page can ask for fullscreen as it can in the
        // engine, so leaveFullscreen finds nothing to leave.
        return fullscreen;
    }

    public void leaveFullscreen() {
        if (!fullscreen) return;
        fullscreen = false;
        if (uiClient != null) uiClient.onFullscreenToggled(this, false);
    }

    public void onShow() {
        shown = true;
    }

    public void onHide() {
        shown = false;
    }

    public void pauseTimers() {
        ContentViewStatics.setWebKitSharedTimersSuspended(true);
    }

    public void resumeTimers() {
        ContentViewStatics.setWebKitSharedTimersSuspended(false);
    }

    public void onDestroy() {
        stopLoading();
        uiClient = null;
        resourceClient = null;
        javascriptInterfaces.clear();
        removeAllViews();
    }

    // ---- loading ----

    public void loadUrl(String url) {
        navigate(new Load(url, new LinkedHashMap<>(), null, -1, false, TRANSITION_TYPED));
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        navigate(new Load(url, copy(additionalHttpHeaders), null, -1, false, TRANSITION_TYPED));
    }

    /** Shows content with url as its address, or fetches url when content is null or empty. */
    public void load(String url, String content) {
        navigate(new Load(url, new LinkedHashMap<>(), content == null || content.isEmpty() ? null : content, -1, false,
                TRANSITION_TYPED));
    }

    public void load(String url, String content, Map<String, String> headers) {
        navigate(new Load(url, copy(headers), content == null || content.isEmpty() ? null : content, -1, false,
                TRANSITION_TYPED));
    }

    /**
     * mimeType and encoding are ignored, so data is always treated as HTML text, where the engine
     * uses both to read it.
     */
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        String address = historyUrl != null ? historyUrl : baseUrl != null ? baseUrl : "about:blank";
        navigate(new Load(address, new LinkedHashMap<>(), data == null ? "" : data, -1, false, TRANSITION_TYPED));
    }

    /** Fetches the current entry again (mode is the engine's cache mode; nothing is cached here). */
    public void reload(int mode) {
        XWalkNavigationItem item = history.getCurrentItem();
        if (item == null) return;
        navigate(new Load(item.getUrl(), new LinkedHashMap<>(), null, history.getCurrentIndex(), true, TRANSITION_RELOAD));
    }

    public void stopLoading() {
        if (current != null) cancel(current);
    }

    void loadHistoryEntry(int index) {
        navigate(new Load(history.getItemAt(index).getUrl(), new LinkedHashMap<>(), null, index, false,
                TRANSITION_FORWARD_BACK));
    }

    /** Replaces the back/forward list with saved entries and loads the current one (TentaHistoryStore.restore). */
    public void restoreHistory(List<TentaHistoryStore.Entry> entries, int index) {
        List<XWalkNavigationItem> items = new ArrayList<>();
        for (TentaHistoryStore.Entry e : entries) items.add(new XWalkNavigationItem(e.url, e.url, e.title));
        history.replace(items, index);
        loadHistoryEntry(history.getCurrentIndex());
    }

    /**
     * Only each entry's URL and title are saved, so restoreState refetches the current page and
     * every restored entry takes its URL as its original URL, unlike the engine, which keeps more
     * per entry.
     */
    public boolean saveState(Bundle outState) {
        if (history.size() == 0) return false;
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (XWalkNavigationItem item : history.items()) {
            urls.add(item.getUrl());
            titles.add(item.getTitle());
        }
        outState.putStringArrayList("xwalk.history.urls", urls);
        outState.putStringArrayList("xwalk.history.titles", titles);
        outState.putInt("xwalk.history.index", history.getCurrentIndex());
        return true;
    }

    public boolean restoreState(Bundle inState) {
        ArrayList<String> urls = inState.getStringArrayList("xwalk.history.urls");
        ArrayList<String> titles = inState.getStringArrayList("xwalk.history.titles");
        if (urls == null || urls.isEmpty() || titles == null || titles.size() != urls.size()) return false;
        List<TentaHistoryStore.Entry> entries = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) entries.add(new TentaHistoryStore.Entry(urls.get(i), titles.get(i)));
        restoreHistory(entries, inState.getInt("xwalk.history.index", urls.size() - 1));
        return true;
    }

    void allowNextCertificateError() {
        allowNextCertificateError = true;
    }

    private void navigate(Load load) {
        if (current != null) cancel(current);
        current = load;
        main.post(() -> begin(load));
    }

    private void begin(Load load) {
        if (load != current) return;
        if (navigationHandler != null && load.historyIndex < 0 && !load.isReload && navigationHandler.handleNavigation(
                new NavigationHandle(new GURL(load.url), null, false, true, load.transition))) {
            current = null;
            return;
        }
        load.started = true;
        url = load.url;
        load.headers.put("User-Agent", settings.getUserAgentString() != null ? settings.getUserAgentString() : getUserAgentString());
        if (acceptLanguages != null) load.headers.put("Accept-Language", acceptLanguages);
        XWalkClientHints.addHeaders(load.headers);
        load.allowCertificateError = allowNextCertificateError;
        allowNextCertificateError = false;

        XWalkResourceClient rc = resourceClient;
        WebResourceResponseInfo intercepted = null;
        int blocked = 0;
        if (load.data == null && rc != null) {
            intercepted = rc.shouldInterceptLoadRequest(this,
                    new XWalkWebResourceRequest(load.url, true, false, "GET", new HashMap<>(load.headers)));
            if (intercepted == null) {
                XWalkResourceRequest request = new XWalkResourceRequest(new GURL(load.url), true, GURL.emptyGURL(),
                        new GURL(load.url), tabId);
                rc.willStartRequest(request);
                blocked = request.getErrorCode();
                if (!request.getCurrentUrl().isEmpty()) load.url = request.getCurrentUrl().getSpec();
            }
            if (load != current) return;
        }
        if (rc != null) rc.onLoadStarted(this, url);
        if (uiClient != null) {
            uiClient.onNavigationStarted(this, url, true, false, false);
            uiClient.onPageLoadStarted(this, url);
            uiClient.onDidStartLoading(this, url);
            // Progress goes from this 10 straight to 100 in commit, with none of the steps the
            // engine reports while a page loads.
            uiClient.onProgressChanged(this, 10);
        }
        if (load != current) return;

        if (load.data != null) {
            main.post(() -> {
                if (load == current) commit(load, load.data, null, false);
            });
        } else if (blocked == -3) {
            cancel(load);
        } else if (blocked != 0) {
            fail(load, blocked, describe(blocked));
        } else if (intercepted != null) {
            WebResourceResponseInfo info = intercepted;
            io.execute(() -> {
                Response r = new Response();
                try {
                    r.status = info.getStatusCode();
                    r.mimeType = info.getMimeType() == null ? "" : info.getMimeType();
                    r.charset = info.getCharset();
                    r.body = info.getData() == null ? new byte[0] : readAll(info.getData());
                } catch (IOException e) {
                    r.error = -2;
                    r.description = describe(-2);
                }
                main.post(() -> complete(load, r));
            });
        } else {
            fetch(load);
        }
    }

    private void fetch(Load load) {
        String target = load.url;
        Map<String, String> headers = new LinkedHashMap<>(load.headers);
        boolean allowFiles = settings.getAllowFileAccess();
        AssetManager assets = getContext().getAssets();
        io.execute(() -> {
            Response r = target.startsWith(ASSETS) ? asset(assets, target)
                    : fetch(target, headers, load.allowCertificateError, allowFiles);
            main.post(() -> complete(load, r));
        });
    }

    private void complete(Load load, Response r) {
        if (load != current) return;
        if (r.location != null) {
            redirect(load, r.location);
        } else if (r.error != 0) {
            fail(load, r.error, r.description);
        } else if (r.status == 401 && r.realm != null && resourceClient != null && load.authTries < 3) {
            askForCredentials(load, r);
        } else if (r.download) {
            download(load, r);
        } else {
            certificateChain = r.chain;
            // Only the charset from the response's content type counts, else UTF-8; unlike a
            // browser, a charset declared in the page's own meta tag is never read.
            commit(load, new String(r.body, charsetOf(r.charset)), r.chain, false);
        }
    }

    private void redirect(Load load, String location) {
        if (++load.redirects > MAX_REDIRECTS) {
            fail(load, -310, describe(-310));
            return;
        }
        XWalkResourceRequest request = new XWalkResourceRequest(new GURL(location), true, new GURL(load.url),
                new GURL(location), tabId);
        if (resourceClient != null) resourceClient.willRedirectRequest(request);
        if (load != current) return;
        if (request.getErrorCode() != 0) {
            fail(load, request.getErrorCode(), describe(request.getErrorCode()));
            return;
        }
        GURL next = request.getCurrentUrl();
        if (!next.getScheme().equals("http") && !next.getScheme().equals("https")) {
            if (navigationHandler != null && navigationHandler.handleNavigation(
                    new NavigationHandle(next, new GURL(load.url), true, true, load.transition))) {
                cancel(load);
            } else {
                fail(load, -302, describe(-302));
            }
            return;
        }
        load.url = next.getSpec();
        fetch(load);
    }

    private void askForCredentials(Load load, Response r) {
        load.authTries++;
        XWalkHttpAuthHandler handler = new XWalkHttpAuthHandler((user, password) -> main.post(() -> {
            if (load != current) return;
            if (user == null) {
                commit(load, new String(r.body, charsetOf(r.charset)), r.chain, false);
            } else {
                String token = (user + ":" + (password == null ? "" : password));
                load.headers.put("Authorization",
                        "Basic " + Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                fetch(load);
            }
        }));
        resourceClient.onReceivedHttpAuthRequest(this, handler, Uri.parse(load.url).getHost(), r.realm);
    }

    /** The response is handed to the download listener; the shown page stays. */
    private void download(Load load, Response r) {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(load.url, load.headers.get("User-Agent"),
                    r.contentDisposition == null ? "" : r.contentDisposition, r.mimeType, r.contentLength);
        }
        cancel(load);
    }

    private void cancel(Load load) {
        if (load != current) return;
        current = null;
        if (load.started && uiClient != null) {
            uiClient.onPageLoadStopped(this, url, XWalkUIClient.LoadStatusInternal.CANCELLED);
        }
        XWalkNavigationItem item = history.getCurrentItem();
        url = item == null ? null : item.getUrl();
    }

    private void fail(Load load, int errorCode, String description) {
        if (resourceClient != null) resourceClient.onReceivedLoadError(this, errorCode, description, load.url);
        if (load != current) return;
        certificateChain = null;
        commit(load, TentaNetErrorHelper.getInstance().errorPage(errorCode, description, load.url), null, true);
    }

    private void commit(Load load, String html, SslCertificate[] chain, boolean errorPage) {
        url = load.url;
        Matcher m = TITLE.matcher(html);
        String found = m.find() ? Html.fromHtml(m.group(1), Html.FROM_HTML_MODE_LEGACY).toString().replaceAll("\\s+", " ").trim() : "";
        title = found.isEmpty() ? url : found;
        pageText = Html.fromHtml(html.replaceAll("(?is)<(script|style|head)[^>]*>.*?</\\1>", " "),
                Html.FROM_HTML_MODE_LEGACY).toString();
        findMatches = 0;
        history.commit(load.historyIndex, url, load.originalUrl, title);
        List<TentaHistoryStore.Entry> entries = new ArrayList<>();
        for (XWalkNavigationItem item : history.items()) entries.add(new TentaHistoryStore.Entry(item.getUrl(), item.getTitle()));
        TentaHistoryStore.getInstance().record(this, entries, history.getCurrentIndex());

        XWalkResourceClient rc = resourceClient;
        XWalkUIClient ui = uiClient;
        String committed = url;
        if (rc != null) rc.doUpdateVisitedHistory(this, committed, load.isReload);
        if (ui != null) {
            ui.onNavigationStateChanged(INVALIDATE_URL, committed);
            ui.onProgressChanged(this, 100);
            ui.onReceivedTitle(this, title);
            // Sent at each commit, error pages included, though nothing is painted, where the
            // engine sends it after a real first paint.
            ui.onDidFirstVisuallyNonEmptyPaint();
        }
        if (load != current) return;
        current = null;
        if (rc != null) rc.onLoadFinished(this, committed);
        if (ui != null) {
            ui.onPageLoadStopped(this, committed,
                    errorPage ? XWalkUIClient.LoadStatusInternal.FAILED : XWalkUIClient.LoadStatusInternal.FINISHED);
        }
    }

    // ---- find in page, over the text of the current page ----

    public void findAllAsync(String query) {
        findQuery = query;
        findMatches = 0;
        if (query != null && !query.isEmpty()) {
            String text = pageText.toLowerCase(Locale.ROOT);
            String q = query.toLowerCase(Locale.ROOT);
            // Counts case-insensitive, non-overlapping hits in the page's plain text without
            // script, style or head; unlike the engine, nothing is highlighted or scrolled to.
            for (int i = text.indexOf(q); i >= 0; i = text.indexOf(q, i + q.length())) findMatches++;
        }
        findOrdinal = findMatches > 0 ? 0 : -1;
        reportFind();
    }

    public void findNext(boolean forward) {
        if (findMatches == 0) return;
        findOrdinal = (findOrdinal + (forward ? 1 : findMatches - 1)) % findMatches;
        reportFind();
    }

    public void clearMatches() {
        findQuery = null;
        findMatches = 0;
        findOrdinal = -1;
    }

    private void reportFind() {
        XWalkFindListener listener = findListener;
        int ordinal = findOrdinal;
        int matches = findMatches;
        // One report per call, always with isDoneCounting true, where the engine may report
        // several times while it is still counting.
        if (listener != null) main.post(() -> listener.onFindResultReceived(ordinal, matches, true));
    }

    /** Draws the view (scaled, limited to rect when it is not empty) into a bitmap; status -1 when there is nothing to draw. */
    public void captureBitmapWithParams(float scale, Rect rect, XWalkGetBitmapCallback callback) {
        main.post(() -> {
            Rect area = rect == null || rect.isEmpty() ? new Rect(0, 0, getWidth(), getHeight()) : rect;
            int w = (int) (area.width() * scale);
            int h = (int) (area.height() * scale);
            if (w <= 0 || h <= 0) {
                callback.onFinishGetBitmap(null, -1);
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            canvas.translate(-area.left, -area.top);
            // Draws only this layout and its child views, so unlike the engine's capture the page
            // itself never appears.
            draw(canvas);
            callback.onFinishGetBitmap(bitmap, 0);
        });
    }

    // ---- fetching, on the io threads ----

    private static Response fetch(String target, Map<String, String> headers, boolean allowCertificateError,
            boolean allowFileAccess) {
        Response r = new Response();
        try {
            Uri uri = Uri.parse(target);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
            if (scheme.equals("about")) {
                r.status = 200;
                r.mimeType = "text/html";
                return r;
            }
            if (scheme.equals("data")) {
                String spec = target.substring(5);
                int comma = spec.indexOf(',');
                String meta = comma < 0 ? "" : spec.substring(0, comma);
                String payload = comma < 0 ? "" : spec.substring(comma + 1);
                r.status = 200;
                r.mimeType = meta.split(";")[0];
                r.body = meta.endsWith(";base64") ? Base64.decode(payload, Base64.DEFAULT)
                        : URLDecoder.decode(payload.replace("+", "%2B"), "UTF-8").getBytes(StandardCharsets.UTF_8);
                return r;
            }
            if (scheme.equals("file") && !allowFileAccess) return failed(r, -10);
            if (!scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")) return failed(r, -302);
            if (!connectivity) return failed(r, -106);
            if (!scheme.equals("file")) {
                int resolved = TentaHostResolver.getInstance().check(uri.getHost(), 10_000);
                if (resolved != 0) return failed(r, resolved);
            }
            URLConnection connection = new URL(target).openConnection();
            connection.setConnectTimeout(30_000);
            connection.setReadTimeout(30_000);
            if (!(connection instanceof HttpURLConnection)) {
                r.status = 200;
                r.mimeType = URLConnection.guessContentTypeFromName(uri.getPath());
                if (r.mimeType == null) r.mimeType = "text/html";
                r.body = readAll(connection.getInputStream());
                return r;
            }
            HttpURLConnection http = (HttpURLConnection) connection;
            http.setInstanceFollowRedirects(false);
            for (Map.Entry<String, String> h : headers.entrySet()) http.setRequestProperty(h.getKey(), h.getValue());
            String cookie = XWalkCookieManager.cookieHeader(target);
            if (cookie != null) http.setRequestProperty("Cookie", cookie);
            if (allowCertificateError && http instanceof HttpsURLConnection) trustAnyCertificate((HttpsURLConnection) http);
            try {
                r.status = http.getResponseCode();
                XWalkCookieManager.storeResponseCookies(target, http.getHeaderFields());
                String location = http.getHeaderField("Location");
                if (r.status >= 300 && r.status < 400 && location != null) {
                    r.location = new URL(new URL(target), location).toString();
                    return r;
                }
                String contentType = http.getContentType();
                if (contentType != null) {
                    String[] parts = contentType.split(";");
                    r.mimeType = parts[0].trim().toLowerCase(Locale.ROOT);
                    for (String p : parts) {
                        if (p.trim().toLowerCase(Locale.ROOT).startsWith("charset=")) r.charset = p.trim().substring(8).replace("\"", "");
                    }
                }
                r.contentDisposition = http.getHeaderField("Content-Disposition");
                r.contentLength = http.getContentLengthLong();
                if (http instanceof HttpsURLConnection) r.chain = chainOf((HttpsURLConnection) http);
                if (r.status < 300 && (r.contentDisposition != null
                        && r.contentDisposition.trim().toLowerCase(Locale.ROOT).startsWith("attachment")
                        || !displayable(r.mimeType))) {
                    r.download = true;
                    return r;
                }
                if (r.status == 401) {
                    String challenge = http.getHeaderField("WWW-Authenticate");
                    Matcher m = challenge == null ? null : REALM.matcher(challenge);
                    // Only a Basic challenge yields a realm; any other scheme, such as Digest,
                    // which the engine can answer, leaves realm null, so complete commits the 401
                    // body without asking for credentials.
                    if (m != null && challenge.trim().toLowerCase(Locale.ROOT).startsWith("basic") && m.find()) r.realm = m.group(1);
                }
                InputStream in = r.status >= 400 ? http.getErrorStream() : http.getInputStream();
                r.body = in == null ? new byte[0] : readAll(in);
            } finally {
                http.disconnect();
            }
        } catch (UnknownHostException e) {
            return failed(r, -105);
        } catch (ConnectException e) {
            return failed(r, -102);
        } catch (SocketTimeoutException e) {
            return failed(r, -118);
        } catch (SSLException e) {
            // Every TLS failure, handshake faults included, is reported as ERR_CERT_INVALID, where
            // the engine tells apart causes such as an unknown issuer, an expired certificate or a
            // wrong host name.
            return failed(r, -207);
        } catch (FileNotFoundException e) {
            return failed(r, -6);
        } catch (IOException | IllegalArgumentException e) {
            return failed(r, -2);
        }
        return r;
    }

    private static Response asset(AssetManager assets, String target) {
        Response r = new Response();
        String path = Uri.parse(target).getPath().substring("/android_asset/".length());
        try {
            r.body = readAll(assets.open(path));
            r.status = 200;
            String mime = URLConnection.guessContentTypeFromName(path);
            r.mimeType = mime == null ? "text/html" : mime;
            return r;
        } catch (IOException e) {
            return failed(r, -6);
        }
    }

    private static boolean displayable(String mimeType) {
        return mimeType.isEmpty() || mimeType.startsWith("text/") || mimeType.startsWith("image/")
                || mimeType.equals("application/xhtml+xml") || mimeType.equals("application/xml")
                || mimeType.equals("application/json") || mimeType.equals("application/javascript");
    }

    private static Response failed(Response r, int error) {
        r.error = error;
        r.description = describe(error);
        return r;
    }

    private static String describe(int error) {
        switch (error) {
            case -2: return "net::ERR_FAILED";
            case -3: return "net::ERR_ABORTED";
            case -6: return "net::ERR_FILE_NOT_FOUND";
            case -10: return "net::ERR_ACCESS_DENIED";
            case -102: return "net::ERR_CONNECTION_REFUSED";
            case -105: return "net::ERR_NAME_NOT_RESOLVED";
            case -106: return "net::ERR_INTERNET_DISCONNECTED";
            case -118: return "net::ERR_CONNECTION_TIMED_OUT";
            case -207: return "net::ERR_CERT_INVALID";
            case -302: return "net::ERR_UNKNOWN_URL_SCHEME";
            case -310: return "net::ERR_TOO_MANY_REDIRECTS";
            // Any code not listed above gets this generic label, while the engine has a distinct
            // name for each of its net error codes.
            default: return "net::ERR_BLOCKED (" + error + ")";
        }
    }

    private static SslCertificate[] chainOf(HttpsURLConnection https) {
        try {
            List<SslCertificate> chain = new ArrayList<>();
            for (Certificate c : https.getServerCertificates()) {
                if (c instanceof X509Certificate) chain.add(new SslCertificate((X509Certificate) c));
            }
            return chain.toArray(new SslCertificate[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /** For the one load after XWalkErrorPageHandler.doNotBlockNextCertificateError. */
    private static void trustAnyCertificate(HttpsURLConnection https) throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {}

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {}

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            https.setSSLSocketFactory(context.getSocketFactory());
            https.setHostnameVerifier((host, session) -> true);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static Charset charsetOf(String name) {
        try {
            return name == null ? StandardCharsets.UTF_8 : Charset.forName(name);
        } catch (Exception e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static Map<String, String> copy(Map<String, String> headers) {
        return headers == null ? new LinkedHashMap<>() : new LinkedHashMap<>(headers);
    }
}
