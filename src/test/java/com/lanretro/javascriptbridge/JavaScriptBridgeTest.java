/*
 * Drives JavaScriptBridge the way page script would, on a Robolectric WebView, and decodes what
 * the bridge sends back. A request names an API and carries JSON text, and the bridge routes it to
 * the handler method annotated with that name among the objects the listener returns. The reply
 * goes back as evaluated JavaScript, and the call helper idles the main looper so that reply is
 * evaluated before it is read.
 */
package com.lanretro.javascriptbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptBridgeTest {

    /**
     * Handler whose only API, "echo", completes with code 0 and the first element of the parsed
     * argument array.
     */
    public static class EchoApi {
        @JavaScriptBridge.Api(names = {"echo"})
        public void echo(String api, JSONArray args, JavaScriptBridge.ApiCallback callback) throws Exception {
            callback.onComplete(0, args.get(0));
        }
    }

    private static JSONObject call(WebView webView, JavaScriptBridge bridge, String api, String data) throws Exception {
        // The callback id "7" is sent with each request and must come back unchanged in the reply.
        bridge.onRequestFromJavaScript(api, data, "7");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The reply's JSON is Base64 text between the first and last single quote of the script;
        // the Base64 alphabet holds no quote, so those quotes bound it exactly.
        String encoded = js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\''));
        return new JSONObject(new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void requestsReachTheirHandlerAndErrorsComeBackAsCodes() throws Exception {
        WebView webView = new WebView(ApplicationProvider.getApplicationContext());
        JavaScriptBridge bridge = new JavaScriptBridge(webView, new JavaScriptBridge.Listener() {
            @Override
            public List<Object> getJavaScriptApiHandlers() {
                return Collections.singletonList(new EchoApi());
            }

            @Override
            public boolean shouldExecuteJavaScriptApi(String api) {
                // Every API is allowed here, so the "missing" case below fails only because no
                // handler declares that name.
                return true;
            }
        });

        JSONObject ok = call(webView, bridge, "echo", "[\"hi\"]");
        assertEquals(0, ok.getInt("code"));
        assertEquals("hi", ok.getString("data"));
        assertEquals("7", ok.getString("callbackId"));
        assertEquals(JavaScriptBridge.ERROR_UNKNOWN_API, call(webView, bridge, "missing", "[]").getInt("code"));
        // Text that does not parse as a JSON array is refused with ERROR_BAD_DATA even for a known
        // API.
        assertEquals(JavaScriptBridge.ERROR_BAD_DATA, call(webView, bridge, "echo", "not json").getInt("code"));
    }
}
