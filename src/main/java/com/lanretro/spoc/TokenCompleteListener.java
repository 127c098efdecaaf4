/*
 * Receives the result of an FCM token request. A failed task reports NOT_WORKING to the callback,
 * and a successful one starts a RegistrationTask on the registrar with the token.
 */
package com.lanretro.spoc;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lanretro.symlog.SymLog;

class TokenCompleteListener implements OnCompleteListener<String> {

	private static final String LOG_TAG = "FCMRegistrar";

	public final FCMRegistrar registrar;
	public final FCMRegistrar.RegisterCallback callback;

	public TokenCompleteListener(FCMRegistrar registrar, FCMRegistrar.RegisterCallback callback) {
		this.registrar = registrar;
		this.callback = callback;
	}

	@Override
	public void onComplete(@NonNull Task<String> task) {
		if (!task.isSuccessful()) {
			SymLog.e(LOG_TAG, "Task is failed with : ", task.getException());
			this.callback.onStatus(FCMRegistrar.RegisterStatus.NOT_WORKING);
		} else {
			// Get new Instance ID token
			String token = task.getResult();

			SymLog.v(LOG_TAG, "Token received.");
			// RegistrationTask is an inner class, so it is created bound to this registrar and is
			// handed the same callback.
			this.registrar.new RegistrationTask(this.callback).execute(token);
		}
	}
}
