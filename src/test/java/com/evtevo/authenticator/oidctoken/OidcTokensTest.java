/*
 * Runs OidcTokens.refreshToken against an HTTP server on the loopback address. That server serves
 * an OpenID discovery document and the token endpoint the document names. The refresh helper turns
 * the three callbacks into a word and idles Robolectric's main looper until one of them arrives.
 * The test checks the exchanged tokens and the request's form body, then checks that a rejected
 * refresh token and an empty one both end in expired.
 */
package com.evtevo.authenticator.oidctoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OidcTokensTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // The server field is set only inside the test, which may fail before it creates the
        // server.
        if (server != null) {
            server.stop(0);
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // Passing the byte count sends a fixed Content-Length, and closing the stream below
        // completes the exchange.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Returns refreshed, expired or failed, or null if no callback arrived within the wait.
     */
    private static String refresh(Context context, OidcTokenInfo tokens, String endpoint, AtomicReference<OidcTokenInfo> refreshed)
            throws InterruptedException {
        AtomicReference<String> outcome = new AtomicReference<>();
        OidcTokens.refreshToken(context, tokens, endpoint, "openid", "Browser/1.0", "mid-1",
                new OidcTokens.OidcCallback() {
                    @Override
                    public void onOidcTokensRefreshed(@NonNull OidcTokenInfo info) {
                        refreshed.set(info);
                        outcome.set("refreshed");
                    }

                    @Override
                    public void onOidcTokensExpired() {
                        outcome.set("expired");
                    }

                    @Override
                    public void onOidcTokensRequestFailed() {
                        outcome.set("failed");
                    }
                });
        // Idling the main looper runs any work posted to it; 500 rounds with 10 ms sleeps cap the
        // wait at about 5 s.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome.get();
    }

    @Test
    public void refreshTokenIsExchangedAtTheDiscoveredEndpointAndRejectionsExpireIt() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Bundle metaData = new Bundle();
        metaData.putString("crossapp_sso_requester_id", "app://sso");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        AtomicReference<String> tokenRequest = new AtomicReference<>();
        // The SSO host answers from this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The server was bound to port 0, so the system chose a free port, which is read back here
        // to build every URL.
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/sso/.well-known/openid-configuration",
                exchange -> reply(exchange, 200, "{\"token_endpoint\":\"" + host + "/sso/token\"}"));
        server.createContext("/sso/token", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            tokenRequest.set(body);
            // Only the refresh token R1 is accepted; anything else gets a 400 invalid_grant reply.
            if (body.contains("refresh_token=R1")) {
                reply(exchange, 200, "{\"id_token\":\"I2\",\"refresh_token\":\"R2\",\"access_token\":\"A2\",\"expires_in\":\"3600\"}");
            } else {
                reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
            }
        });
        server.start();
        String discovery = host + "/sso/.well-known/openid-configuration";

        AtomicReference<OidcTokenInfo> refreshed = new AtomicReference<>();
        assertEquals("refreshed", refresh(context, new OidcTokenInfo("I1", "R1", null, null), discovery, refreshed));
        // The new access and refresh tokens come from the 200 reply.
        assertEquals("A2", refreshed.get().accessToken);
        assertEquals("R2", refreshed.get().refreshToken);
        // The request is form-encoded and carries, as its scope, the value passed to refreshToken.
        assertTrue(tokenRequest.get().startsWith("grant_type=refresh_token&refresh_token=R1&scope=openid"));

        // The 400 invalid_grant reply is reported as expired, not as a failed request.
        assertEquals("expired", refresh(context, new OidcTokenInfo("I1", "revoked", null, null), discovery, refreshed));
        // An empty refresh token also ends in expired.
        assertEquals("expired", refresh(context, new OidcTokenInfo("I1", "", null, null), discovery, refreshed));
    }
}
