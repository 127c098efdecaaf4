/*
 * Runs PingWorker end to end against an HTTP server on the loopback address. A worker run with the
 * insert task queues an encoded ping in the task table. A second run with the upload task sends it
 * to the address in the ping.ServerAddress property, and the table is empty after the 200 answer.
 * PropertyManager and MachineIdentifier are static singletons, so the test sets their fields
 * directly before any worker runs, and tearDown stops the server after each test.
 */
package com.lanretro.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.lanretro.android.machineidentifier.MachineIdentifier;
import com.lanretro.propertymanager.PropertyManager;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PingWorkerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static PingWorker worker(Context context, Data data) {
        // Runnable::run serves as the background executor, running any work handed to it on the
        // calling thread; the random UUID gives each worker its own id.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), data, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return new PingWorker(context, params);
    }

    private static int queued(Context context) {
        // Counts rows in the task table through the same database helper the worker uses, closing
        // the handle each time.
        SQLiteDatabase db = PingFactory.getDatabase(context).helper.getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM task", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void queuedPingIsUploadedToThePingServerAndRemoved() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        AtomicReference<String> received = new AtomicReference<>();
        // The ping server answers from this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler keeps the last request body and answers 200; -1 tells the server there is no
        // response body.
        server.createContext("/ping", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Properties properties = new Properties();
        // Port 0 lets the system pick a free port, so the URL is built from the bound address.
        properties.setProperty("ping.ServerAddress", "http://127.0.0.1:" + server.getAddress().getPort() + "/ping");
        PropertyManager.appContext = context;
        PropertyManager.properties = properties;
        // Clearing the instance makes initialize build the identifier afresh with the android_id
        // written on the next line.
        MachineIdentifier.instance = null;
        Settings.Secure.putString(context.getContentResolver(), "android_id", "a1b2c3d4");
        MachineIdentifier.initialize(context);

        ListenableWorker.Result inserted = worker(context, new Data.Builder()
                .putString("Ping_Task", "Ping_Insert_Task")
                .putString("Ping_EncodedPingData", "event=start")
                .putBoolean("Ping_UrgencyType", true)
                .build()).doWork();
        assertEquals(ListenableWorker.Result.success(), inserted);
        assertEquals(1, queued(context));

        // The upload waits for Volley, which answers through the main looper.
        PingWorker upload = worker(context, new Data.Builder().putString("Ping_Task", "Ping_Upload_Task").build());
        // On the test thread doWork would block while the main looper it needs is never idled; on
        // its own thread it can wait while the loop below idles the looper every 10 ms until the
        // future completes.
        Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(upload::doWork);
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(ListenableWorker.Result.success(), result.get());
        // The body starts with the machine id as MID, then the queued content unchanged, then a
        // cst field whose value is not checked.
        assertTrue(received.get().startsWith("MID=" + MachineIdentifier.getInstance().getMID() + "&event=start&cst="));
        // The uploaded ping no longer sits in the queue.
        assertEquals(0, queued(context));
    }
}
