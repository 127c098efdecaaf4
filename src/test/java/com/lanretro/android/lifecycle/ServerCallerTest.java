/*
 * Sends one event through ServerCaller to an HTTP server on the loopback address and checks both
 * the JSON it posts and the schedule it stores from the reply. The server, PropertyManager's
 * static context and properties, and the machine id are all prepared before the caller is built.
 * Building the ServerCaller is the only step that starts the call, and the test awaits onResult by
 * idling the main looper.
 */
package com.lanretro.android.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.lanretro.android.machineidentifier.MachineIdentifier;
import com.lanretro.propertymanager.PropertyManager;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerCallerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void eventFactsGoToTheLifecycleServerAndItsScheduleIsStored() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        AtomicReference<JSONObject> received = new AtomicReference<>();
        // The lifecycle server answers from this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Records the posted JSON and answers with a fixed schedule reply.
        server.createContext("/lc", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.set(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] body = "{\"SC\":\"B2\",\"TL\":1000,\"TM\":2000,\"TU\":3000}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Properties properties = new Properties();
        // lc.url points the caller at this server's /lc context on the port the system chose.
        properties.setProperty("lc.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/lc");
        properties.setProperty("lc.verb", "1");
        // PropertyManager's static fields are set directly, so the caller reads these two
        // properties.
        PropertyManager.appContext = context;
        PropertyManager.properties = properties;
        // Resetting the singleton under a fixed android_id makes the MID predictable, so it can be
        // compared with the one that was posted.
        MachineIdentifier.instance = null;
        Settings.Secure.putString(context.getContentResolver(), "android_id", "a1b2c3d4");

        AtomicReference<ServerCaller.Result> result = new AtomicReference<>();
        Event event = new Event(1L, "install", null, Event.EventStatus.COMPLETE);
        // The extra map's entry is posted unchanged alongside the event's own fields.
        new ServerCaller(context, event, Collections.singletonMap("pPiCtxPn", "S:com.example")) {
            @Override
            public void onResult(Result r) {
                result.set(r);
            }
        };
        // Runs up to 500 rounds of idling the main looper with 10 ms sleeps, about 5 s, until
        // onResult has run.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(ServerCaller.Result.RESPONSE_SUCCESS, result.get());
        // The event's name is posted under EVT, and the machine id under MID.
        assertEquals("install", received.get().getString("EVT"));
        assertEquals("S:com.example", received.get().getString("pPiCtxPn"));
        assertEquals(MachineIdentifier.getInstance().getMID(), received.get().getString("MID"));
        // A new LifecycleStore reads back what was saved: SC from the reply becomes scheduleCode,
        // and TM becomes timeMid.
        ScheduleParams stored = new LifecycleStore(context).loadParameters();
        assertEquals("B2", stored.scheduleCode);
        assertEquals(2000L, stored.timeMid);
    }
}
