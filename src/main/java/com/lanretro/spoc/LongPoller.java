/*
 * Runs the long poll against the server's register endpoint with Volley. poll cancels whatever is
 * outstanding, posts the current registrations as a protobuf body, and schedules an alarm at the
 * keep-time. The response and error listeners then reschedule through scheduleAlarm, which hands a
 * delay to LongPollerEnqueueTask on the main looper. The listeners share retryDelay with this
 * class, and LongPollerWorker starts a poll through the SPOC singleton.
 */
package com.lanretro.spoc;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lanretro.propertymanager.PropertyManager;
import com.lanretro.spoc.messages.Spoc;
import com.lanretro.symlog.SymLog;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Performs network requests to the SPOC server for long polled messages.
 */
class LongPoller {


	private final static String LOG_TAG = "LongPoller";
	public final RequestQueue requestQueue;
	public final String registerUrl;
	public final SpocRegistry registrar;

	// On server errors the retry delay doubles, capped at 6 hours.
	static final long MAX_RETRY_DELAY = 1000 * 60 * 60 * 6;
	/**
	 * Starts at the keep-time property. It is doubled on each 5xx response by
	 * LongPollErrorListener until it reaches MAX_RETRY_DELAY, and set back to the keep-time by
	 * LongPollResponseListener after a successful poll.
	 */
	public long retryDelay;
	/**
	 * Static and replaced by each constructor call; LongPollerWorker and LongPollResponseListener
	 * read it, so a LongPoller must be built before they run.
	 */
	public static NetworkUtils cache;

	/**
	 * Keep a context for reschedule alarm. Should always be operating off the application context.
	 */
	public final Context context;


	public LongPoller(Context context, @NonNull SpocRegistry registrar) {
		this.context = context.getApplicationContext();
		cache = new NetworkUtils(this.context);
		this.registrar = registrar;
		retryDelay = Long.parseLong(new PropertyManager().getProperty("spoc.longpoll.keeptime"));
		BasicNetwork network = new BasicNetwork(new HurlStack());
		// One network dispatcher thread, so queued requests go out one at a time; the disk cache
		// goes unused for polls because poll disables caching per request.
		RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(this.context.getCacheDir(), "volley")), network, 1);
		queue.start();
		this.requestQueue = queue;
		final String url = new PropertyManager().getProperty("spoc.server");
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("spoc server is empty or null.");
		}
		// A URL without a scheme, such as a bare hostname, parses with a null host and is rejected
		// here; a URL that does not parse at all makes URI.create throw IllegalArgumentException.
		if (TextUtils.isEmpty(URI.create(url + "/register").getHost())) {
			// make sanity check.
			SymLog.e(LOG_TAG, "empty host.");
			throw new IllegalArgumentException("empty host.");
		}
		// The t query parameter is the keep-time in whole seconds, so a keep-time of 240000 ms
		// gives t=240.
		this.registerUrl = new StringBuilder(url).append("/register?t=")
			.append(Long.parseLong(new PropertyManager().getProperty("spoc.longpoll.keeptime")) / 1000L).toString();
	}

	public void scheduleAlarm(long when) {
		SymLog.d(LOG_TAG, "reset alarm to " + when);
		// Nothing is cancelled here; each call just posts another enqueue task carrying the delay
		// to the main thread.
		Handler handler = new Handler(context.getMainLooper());
		handler.post(new LongPollerEnqueueTask(this, when));
	}


	// Kick-off a new transaction
	public void poll() {
		// stopPolling and the scheduleAlarm below both post to the same main looper, so the cancel
		// task runs before the new enqueue task.
		stopPolling();
		LongPollResponseListener longPollResponseListener = new LongPollResponseListener(this);
		LongPollErrorListener longPollErrorListener = new LongPollErrorListener(this);
		RegistrationRequest longPollRequest = new RegistrationRequest(registerUrl,
			longPollResponseListener,
			longPollErrorListener);

		final Properties properties = new PropertyManager().getProperties();
		final int keepTime = Integer.parseInt(properties.getProperty("spoc.longpoll.keeptime"))
			+ 60000;
		// With a keep-time of 240000 ms the floor is 300000 ms, so a socket timeout property of
		// 120000 is raised to 300000, while a missing property defaults to the floor.
		int timeout = Integer.parseInt(properties.getProperty("spoc.longpoll.socket.timeout", String.valueOf(keepTime)));
		// To avoid socket timeout, it needs to be bigger than server keep-time
		timeout = timeout < keepTime ? keepTime : timeout;
		// Request policy to handle timeout
		DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(timeout, 0, 0);
		// Zero retries and a zero backoff multiplier mean a timeout or failure goes straight to
		// LongPollErrorListener after one attempt.
		longPollRequest.setRetryPolicy(defaultRetryPolicy);
		longPollRequest.setShouldCache(false);
		requestQueue.add(longPollRequest);
		scheduleAlarm(Long.parseLong(new PropertyManager().getProperty("spoc.longpoll.keeptime")));
	}

	public void stopPolling() {
		SymLog.d(LOG_TAG, "stop long poller.");
		Handler handler = new Handler(context.getMainLooper());
		LongPollerCancelTask task = new LongPollerCancelTask(this);
		handler.post(task);
		// The accept-all filter cancels every queued request, and RegistrationRequest.cancel
		// clears its listener so deliverResponse ignores a late response.
		requestQueue.cancelAll(new AcceptAllRequestFilter());
	}

	public class RegistrationRequest extends Request<Spoc.SpocRegistrationArray> {
		public Response.Listener listener;

		public RegistrationRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
			super(Method.POST, url, errorListener);
			this.listener = listener;
		}

		@Override
		public void cancel() {
			super.cancel();
			listener = null;
		}

		@Override
		protected void deliverResponse(Spoc.SpocRegistrationArray response) {
			Response.Listener listener = this.listener;
			if (listener != null) {
				listener.onResponse(response);
			}
		}

		@Override
		protected Response<Spoc.SpocRegistrationArray> parseNetworkResponse(NetworkResponse response) {
			// Case 1, 304 registration array is empty
			if (response.statusCode == 304) {
				// A 304 succeeds with a null array, which LongPollResponseListener treats as no
				// new revisions.
				return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
			}
			// Case 2, 200 return data.
			Spoc.SpocRegistrationArray array;
			try {
				array = Spoc.SpocRegistrationArray.parseFrom(response.data);
			} catch (InvalidProtocolBufferException e) {
				return Response.error(new VolleyError("Unable to parse SpocRegistrationArray.", e));
			}
			// An empty list becomes an error carrying the response but no cause, which
			// LongPollErrorListener handles by its status code.
			if (array == null || array.getRegistrationList() == null || array.getRegistrationList().isEmpty()) {
				return Response.error(new VolleyError(response));
			}
			return Response.success(array, HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		public byte[] getBody() {
			// Called by Volley when the request is sent; with no registrations the request cancels
			// itself and sends no body.
			Spoc.SpocRegistrationArray array = registrar.buildRegistrationArray(context, null);
			if (array.getRegistrationCount() == 0) {
				cancel();
				return null;
			} else {
				return array.toByteArray();
			}
		}

		@Override
		public String getBodyContentType() {
			return "application/x-protobuf";
		}

		@Override
		public Map<String, String> getHeaders() {
			HashMap<String, String> headers = new HashMap<>();
			headers.put("User-Agent", new PropertyManager().getUserAgent());
			headers.put("Accept", "application/x-protobuf");
			headers.put("Connection", "keep-alive");
			// Hint that a 304 response is expected
			headers.put("X-Symc-Expect", "304 Not Modified");
			return headers;
		}
	}

	public static class LongPollerWorker extends ListenableWorker {

		public LongPollerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
			super(context, workerParams);
		}

		@NonNull
		@Override
		public ListenableFuture<Result> startWork() {
			// Without network it only schedules a retry in 60000 ms; it relies on SPOC having been
			// initialized so that longPoller and the static cache are set.
			if (!isStopped()) {
				SymLog.d(LOG_TAG, "Long polling job started.");
				if (cache.isNetworkAvailable()) {
					SPOC.getInstance().longPoller.poll();
				} else {
					SPOC.getInstance().longPoller.scheduleAlarm(1000*60*1);
				}
			} else {
				SymLog.d(LOG_TAG, "Skip a cancelled long polling job");
			}
			// Always report success; without network an alarm is scheduled instead.
			return CallbackToFutureAdapter.getFuture(new SuccessResolver());
		}

	}
}
