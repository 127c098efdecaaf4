/*
 * Runs UpdateAssetsWorker directly, with hand-built WorkerParameters and an AssetRestClient over a
 * fake RemoteRequestManager. The main fake records each URL and answers 200 with the URL's last
 * path segment as the body, so a stored file's bytes show which URL it came from. Success is read
 * from the worker's result, the saved file in the external files directory and a flag in the
 * "binaryAssets" shared preferences; a second fake throws on every call to drive the retry path.
 */
package com.torbelix.android.updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import com.torbelix.android.request.DnsSetup;
import com.torbelix.android.request.HttpMethod;
import com.torbelix.android.request.RemoteRequestManager;
import com.torbelix.android.request.RemoteResponse;
import java.io.File;
import java.io.UncheckedIOException;
import java.net.ConnectException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The asset worker downloads the ad-block lists once per version and stores them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAssetsWorkerTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Accumulates across both worker runs in the first test, so its size counts all downloads made
     * so far.
     */
    private final List<String> requested = new ArrayList<>();
    private final RemoteRequestManager requests = new RemoteRequestManager() {
        @Override
        public RemoteResponse load(String url, String accessToken, HttpMethod method, Map<String, String> headers,
                                   byte[] requestBody, DnsSetup dnsSetup, boolean vpn, boolean trace) {
            requested.add(url);
            // E.g. a URL ending in "/265/ublock-android-essential.bin" answers with the bytes of
            // "ublock-android-essential.bin".
            return new RemoteResponse(200, "OK", url.substring(url.lastIndexOf('/') + 1).getBytes());
        }
    };

    private UpdateAssetsWorker worker() {
        return worker(requests);
    }

    private UpdateAssetsWorker worker(RemoteRequestManager requestManager) {
        // Random id, empty input, no tags and Runnable::run as the background executor, so
        // anything the worker hands to that executor runs on the calling thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return new UpdateAssetsWorker(context, params, new AssetRestClient(requestManager));
    }

    @Test
    public void downloadsEachListOnceForItsVersion() throws Exception {
        // doWork runs synchronously on the test thread and returns the result directly.
        assertEquals(ListenableWorker.Result.success(), worker().doWork());
        // Two lists, so two downloads.
        assertEquals(2, requested.size());
        assertTrue(requested.get(0).endsWith("/265/ublock-android-essential.bin"));
        File saved = new File(context.getExternalFilesDir(null), UpdateAssetsWorker.UBLOCK_STRICT);
        // The file holds the bytes of its own name, which the fake only returns for a URL ending
        // in that name, so it was saved from the matching response.
        assertArrayEquals(UpdateAssetsWorker.UBLOCK_STRICT.getBytes(), Files.readAllBytes(saved.toPath()));
        // Mode 0 is private mode.
        assertTrue(context.getSharedPreferences("binaryAssets", 0).getBoolean(UpdateAssetsWorker.UPDATE_SUCCESSFUL, false));

        // the stored version is current: nothing is fetched again
        assertEquals(ListenableWorker.Result.success(), worker().doWork());
        // The count is still 2: the second run made no request.
        assertEquals(2, requested.size());
    }

    @Test
    public void aFailedFirstDownloadIsRetriedAndNotMarkedDone() {
        RemoteRequestManager offline = new RemoteRequestManager() {
            @Override
            public RemoteResponse load(String url, String accessToken, HttpMethod method, Map<String, String> headers,
                                       byte[] requestBody, DnsSetup dnsSetup, boolean vpn, boolean trace) {
                // The ConnectException is wrapped because load declares no checked exceptions.
                throw new UncheckedIOException(new ConnectException("network is unreachable"));
            }
        };

        // A failed first download asks WorkManager to retry rather than reporting failure.
        assertEquals(ListenableWorker.Result.retry(), worker(offline).doWork());
        // The success flag stays unset, so a later run does not treat the lists as already
        // downloaded.
        assertFalse(context.getSharedPreferences("binaryAssets", 0).getBoolean(UpdateAssetsWorker.UPDATE_SUCCESSFUL, false));
    }
}
