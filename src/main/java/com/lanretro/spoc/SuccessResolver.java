package com.lanretro.spoc;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

/**
 * Resolves the work future with success regardless of network connectivity.
 */
class SuccessResolver implements CallbackToFutureAdapter.Resolver<ListenableWorker.Result> {

	@Override
	public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
		// Completes at once, so WorkManager sees the work as finished before the started poll
		// returns. The returned object is only a debug label.
		completer.set(ListenableWorker.Result.success());
		return null;
	}
}
