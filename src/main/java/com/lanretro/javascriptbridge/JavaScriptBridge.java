package com.lanretro.javascriptbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import com.lanretro.symlog.SymLog;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bridge class that can be used to enable two-way communication from
 * JavaScript to native.
 *
 * A {@link Listener} should be provided when creating an instance
 * JavaScriptBridge. The Listener is a callback interface, and the
 * methods of Listener can be called to query client about JavaScript
 * API handlers and client's controls on JavaScript API.
 *
 * A class that needs to handle JavaScript API request should:
 *  1. Implement the Listener interface and override the implemented
 *     methods.
 *  2. Implement JavaScript API handlers (use {@link Api} to annotate
 *     the corresponding methods).
 *
 *  For how to implement JavaScript APIs, see
 *  <pre><code>
 *  @Api(names = {"API_1", "API_2"})
 *  void onApiCall(String name, JSONArray data, ApiCallback callback) {
 *      // Check data
 *      if (data == null) {
 *          callback.onComplete(JavaScriptBridge.ERROR_BAD_DATA, null);
 *          return;
 *      }
 *
 *      switch (name) {
 *          case "API_1":
 *              // ...
 *              break;
 *          case "API_2":
 *              // ...
 *              break;
 *          default:
 *              callback.onComplete(JavaScriptBridge.ERROR_UNKNOWN_API, null);
 *              break;
 *      }
 *  }
 *  </code></pre>
 *
 * In the above sample code, onApiCall is a JavaScript API handler. It
 * is annotated with {@link Api} with a string array that contains all
 * the APIs that can be handled. The method of onApiCall has three
 * parameters. The first is the name of API, the second is the data
 * passed from JavaScript, and the third is an {@link ApiCallback}
 * callback that can be used to send response to JavaScript.
 */
public class JavaScriptBridge {

    /**
     * Error code which indicates unknown error
     */
    public static final int ERROR_UNKNOWN = -1;

    /**
     * Error code which indicates can't parse the string passed from JavaScript to JSON
     */
    public static final int ERROR_BAD_DATA = -2;

    /**
     * Error code which indicates can't access the API handler
     */
    public static final int ERROR_INACCESSIBLE = -3;

    /**
     * Error code which indicates error from API handler
     */
    public static final int ERROR_EXCEPTION = -4;

    /**
     * Error code which indicates the API is not supported by native
     */
    public static final int ERROR_UNKNOWN_API = ERROR_UNKNOWN;

    private static final String JSBRIDGE_OBJECT_NAME = "_JavaScriptCommunicator";
    private static final String TAG = "JavaScriptBridge";

    /**
     * Use this to annotate JavaScript API handler. See the comments of
     * {@link JavaScriptBridge} for details.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Api {
        String[] names() default {};
    }

    /**
     * The callback of a JavaScript API. See the comments of
     * {@link JavaScriptBridge} for details.
     */
    public interface ApiCallback {

        /**
         * Send response to JavaScript, normally this is called in JavaScript API handlers.
         *
         * @param error  The error code in response {@link JavaScriptBridge#ERROR_UNKNOWN},
         *               {@link JavaScriptBridge#ERROR_BAD_DATA},
         *               {@link JavaScriptBridge#ERROR_INACCESSIBLE},
         *               {@link JavaScriptBridge#ERROR_EXCEPTION},
         *               {@link JavaScriptBridge#ERROR_UNKNOWN_API}
         * @param data   The data in response, normally should be
         *               JSON-serializable (e.g. primitive types, Array,
         *               JSONObject, etc)
         * @return       True if response is delivered, false otherwise
         */
        @MainThread
        boolean onComplete(int error, Object data);
    }

    /**
     * The callback interface for JavaScriptBridge client
     */
    @MainThread
    public interface Listener {

        /**
         * This is called when creating JavaScriptBridge. It is used for
         * discovering JavaScript API handlers.
         *
         * @return The list of objects that hold JavaScript API handlers.
         */
        List<Object> getJavaScriptApiHandlers();

        /**
         * This is called when the bridge received a JavaScript API call.
         *
         * @param api The name of JavaScript API
         * @return Whether to allow the JavaScript API
         */
        boolean shouldExecuteJavaScriptApi(String api);
    }

    public final WebView webView;
    public final Listener listener;
    public final ArrayMap<String, Pair<Object, Method>> apiHandlers = new ArrayMap<>();
    public final Handler handler;
    public boolean destroyed;

    /**
     * Create a JavaScriptBridge instance that can inject an object to
     * the specified WebView for JavaScript to call it.
     *
     * After calling {@link #destroy()}, re-create a new instance to continue.
     *
     * @param webView  the WebView the bridge is attached to
     * @param listener the listener that will be notified when receive events from WebView
     */
    @MainThread
    public JavaScriptBridge(@NonNull WebView webView, @NonNull Listener listener) {

        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            throw new IllegalStateException("not in main thread");
        }
        this.webView = webView;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());

        final List<Object> inspectors = listener.getJavaScriptApiHandlers();
        for (Object inspector : inspectors) {
            for (Method method : inspector.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(Api.class)) {
                    Api api = method.getAnnotation(Api.class);
                    for (String name : api.names()) {
                        apiHandlers.put(name, new Pair<>(inspector, method));
                    }
                }
            }
        }
        if (!apiHandlers.isEmpty()) {
            webView.addJavascriptInterface(this, JSBRIDGE_OBJECT_NAME);
        }
    }

    public final boolean respond(int error, String callbackId, Object data) {

        if (destroyed) {
            return false;
        }
        try {
            JSONObject rsp = new JSONObject();
            rsp.put("code", error).put("data", data == null ? JSONObject.NULL : data);
            rsp.put("callbackId", callbackId);
            final String rspStr = rsp.toString();
            SymLog.v(TAG, "response to send : " + rspStr);
            String javascriptBase64 = String.format("SymEB.Bridge.onResponseFromNative('%s')",
                    Base64.encodeToString(rspStr.getBytes("UTF-8"), Base64.NO_PADDING | Base64.NO_WRAP));
            webView.evaluateJavascript(javascriptBase64, null);
            return true;
        } catch (JSONException | UnsupportedEncodingException e) {
            SymLog.e(TAG, "Can't respond to JavaScript using data : " + data, e);
            return false;
        }
    }

    /**
     * Destroy this JavaScriptBridge and release any associated resources
     */
    @MainThread
    public void destroy() {

        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            throw new IllegalStateException("not in main thread");
        }
        destroyed = true;
        webView.removeJavascriptInterface(JSBRIDGE_OBJECT_NAME);
    }

    /**
     * Used by JavaScript to send JavaScript API request to native.
     * The request is handled on the main thread.
     *
     * @param api      the api name
     * @param data     the data in request, must be string
     * @param callbackId the callbackId of this JavaScript API request
     */
    @JavascriptInterface
    public void onRequestFromJavaScript(final String api, final String data, String callbackId) {

        SymLog.d(TAG, "Request received at native : " + api + " data : " + data + " callbackId = " + callbackId);
        // Post the request execution to main
        handler.post(new Runnable() {
          @Override
          public final void run() {

            // Do not process the request if we have been destroyed
            if (destroyed) {
                return;
            }

            if (!listener.shouldExecuteJavaScriptApi(api)) {
                // Execution of native calls from javascript is disabled
                SymLog.e(TAG, "Execution of native calls is not allowed by the client");
                return;
            }

            final Pair<Object, Method> handler = apiHandlers.get(api);
            if (handler == null) {
                SymLog.e(TAG, "API is not supported by native application : " + api);
                respond(ERROR_UNKNOWN_API, callbackId, null);
            } else {
                try {
                    JSONArray arr = new JSONArray(data);
                    handler.second.invoke(handler.first, api, arr, new BridgeCallback(JavaScriptBridge.this, callbackId));
                } catch (JSONException e) {
                    SymLog.e(TAG, "data can't be parsed as JSON. data = " + data, e.getCause());
                    respond(ERROR_BAD_DATA, callbackId, null);
                } catch (IllegalAccessException e) {
                    SymLog.e(TAG, "unable to access method = " + handler.second, e.getCause());
                    respond(ERROR_INACCESSIBLE, callbackId, null);
                } catch (InvocationTargetException e) {
                    SymLog.e(TAG, "failed to invoke method = " + handler.second, e.getCause());
                    respond(ERROR_EXCEPTION, callbackId, null);
                }
            }
          }
        });
    }
}
