/*
 * Tests two parts of the push client. The first test points the spoc.server property at an HTTP
 * server on the loopback address and runs FCMRegistrar's RegistrationTask. Each posted body is
 * parsed as a protobuf SpocRegistrationArray built from the registry's callbacks. A repeat with
 * the same token posts nothing while a new token posts again, and each run still reports WORKING.
 * The second test feeds LongPoller's error and response listeners directly, without any network,
 * and reads the retry delay they leave.
 */
package com.lanretro.spoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.lanretro.propertymanager.PropertyManager;
import com.lanretro.spoc.messages.Spoc;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FCMRegistrarTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static FCMRegistrar.RegisterStatus send(FCMRegistrar registrar, String token) throws Exception {
        AtomicReference<FCMRegistrar.RegisterStatus> status = new AtomicReference<>();
        // Waits for the background step itself (its first run loads classes and can take seconds), then delivers its result.
        registrar.new RegistrationTask(status::set).execute(token).get();
        // Without this idle the callback would not have run yet, and send would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return status.get();
    }

    @Test
    public void pushTokenRegistrationIsPostedOnceUntilItChanges() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        List<byte[]> posted = new ArrayList<>();
        // The SPOC server answers from this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only the /register path is served, so the test passes only if the registrar posts there
        // under spoc.server; bodies are kept in arrival order.
        server.createContext("/register", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                posted.add(in.readAllBytes());
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Properties properties = new Properties();
        properties.setProperty("spoc.server", "http://127.0.0.1:" + server.getAddress().getPort());
        PropertyManager.appContext = context;
        PropertyManager.properties = properties;

        SpocRegistry registry = new SpocRegistry();
        // Registers one callback with entity "entity-1" and channel 5, which reappear in the
        // posted array below; the callback itself does nothing.
        registry.addCallback((entity, channel, payload) -> { }, "entity-1", 5, "app-1");
        FCMRegistrar registrar = new FCMRegistrar(context, registry, null);

        assertEquals(FCMRegistrar.RegisterStatus.WORKING, send(registrar, "token-1"));
        assertEquals(1, posted.size());
        Spoc.SpocRegistrationArray array = Spoc.SpocRegistrationArray.parseFrom(posted.get(0));
        assertEquals("entity-1", array.getRegistrationList().get(0).getEntity());
        assertEquals(5, array.getRegistrationList().get(0).getChannel());
        // Protobuf stores strings as raw UTF-8 bytes, so the token can be found by decoding the
        // whole body as text.
        assertTrue(new String(posted.get(0), StandardCharsets.UTF_8).contains("token-1"));

        // The same array is not sent again; a new token is.
        assertEquals(FCMRegistrar.RegisterStatus.WORKING, send(registrar, "token-1"));
        assertEquals(1, posted.size());
        // A new token changes the array, so it is posted again.
        assertEquals(FCMRegistrar.RegisterStatus.WORKING, send(registrar, "token-2"));
        assertEquals(2, posted.size());
    }

    @Test
    public void aSuccessfulPollEndsTheServerErrorBackOff() {
        Context context = ApplicationProvider.getApplicationContext();
        Properties properties = new Properties();
        properties.setProperty("spoc.server", "http://localhost");
        // The keep-time is the delay that the back-off starts from and returns to, as the numbers
        // below show.
        properties.setProperty("spoc.longpoll.keeptime", "300000");
        PropertyManager.appContext = context;
        PropertyManager.properties = properties;
        LongPoller poller = new LongPoller(context, new SpocRegistry());
        VolleyError serverError = new VolleyError(new NetworkResponse(500, new byte[0], false, 0L, new ArrayList<>()));

        // After two 500 responses in a row with a keep-time of 300000, the delay is 1200000, four
        // times the keep-time.
        new LongPollErrorListener(poller).onErrorResponse(serverError);
        new LongPollErrorListener(poller).onErrorResponse(serverError);
        assertEquals(1200000L, poller.retryDelay);
        // A 304 (nothing new) is a successful poll; the next server error waits the keep-time again.
        new LongPollResponseListener(poller).onResponse(null);
        assertEquals(300000L, poller.retryDelay);
        // Stops the poller's Volley queue so none of its dispatchers keep running after the test.
        poller.requestQueue.stop();
    }
}
