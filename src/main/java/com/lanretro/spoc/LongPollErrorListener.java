/*
 * Decides how the long poll resumes after a failed request. A 4xx status or a malformed URL stops
 * polling, and a 5xx status retries after the poller's growing retryDelay. Other statuses and I/O
 * failures retry after 5 seconds, and the remaining cases wait the keep-time property. Every
 * branch acts only through the shared LongPoller, by calling stopPolling or scheduleAlarm and, for
 * 5xx, updating its retryDelay.
 */
package com.lanretro.spoc;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanretro.propertymanager.PropertyManager;
import com.lanretro.symlog.SymLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Locale;

class LongPollErrorListener implements Response.ErrorListener {
	private static final String LOG_TAG = "LongPoller";

	public final LongPoller poller;

	public LongPollErrorListener(LongPoller poller) {
		this.poller = poller;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		SymLog.e(LOG_TAG, "Long polling failed.");
		Throwable cause = error.getCause();
		if (cause == null) {
			NetworkResponse networkResponse = error.networkResponse;
			if (networkResponse != null) {
				int statusCode = networkResponse.statusCode;
				// Integer division keeps only the status class, so 404 gives 4 and 503 gives 5. A
				// 200 carrying an empty registration list, which RegistrationRequest turns into an
				// error with no cause, lands in the default branch.
				switch (statusCode / 100) {
					case 4:
						poller.stopPolling();
						break;
					case 5:
						poller.scheduleAlarm(poller.retryDelay);
						// The alarm uses the current delay before it doubles. With a keep-time of
						// 240000 ms the waits run 240000, 480000, 960000 and so on, until doubling
						// reaches 21600000 ms, which is then kept.
						poller.retryDelay = poller.retryDelay * 2 >= LongPoller.MAX_RETRY_DELAY ? LongPoller.MAX_RETRY_DELAY : poller.retryDelay * 2;
						break;
					default:
						poller.scheduleAlarm(5000L);
						break;
				}

			} else {
				// No network response, retry after the keep time
				poller.scheduleAlarm(Long.parseLong(new PropertyManager().getProperty("spoc.longpoll.keeptime")));
			}
		} else if (cause instanceof MalformedURLException) {
			// MalformedURLException and SocketTimeoutException are both IOExceptions, so they must
			// be tested before the general IOException branch to get their own handling.
			SymLog.e(LOG_TAG, "MalformedURLException - poll:" + cause.getMessage());
			poller.stopPolling();
		} else if (cause instanceof SocketTimeoutException) {
			SymLog.e(LOG_TAG, String.format(Locale.US, "%s ended with exception %s at time %d", poller.registerUrl, cause.getMessage(), System.currentTimeMillis()));
			// Reset wait timer
			poller.scheduleAlarm(5000L);
		} else if (cause instanceof IOException) {
			// Protobuf parse failures from RegistrationRequest also arrive here, since
			// InvalidProtocolBufferException extends IOException.
			SymLog.e(LOG_TAG, "IOException - poll:" + cause.getMessage());
			poller.scheduleAlarm(5000L);
		} else {
			poller.scheduleAlarm(Long.parseLong(new PropertyManager().getProperty("spoc.longpoll.keeptime")));
		}
	}
}
