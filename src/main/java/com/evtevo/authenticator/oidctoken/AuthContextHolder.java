package com.evtevo.authenticator.oidctoken;

import android.content.Context;

/**
 * Both fields are public and stay null until the caller sets them.
 */
class AuthContextHolder {
    /*
     * a simple tuple of a String and a Context.
     */
    public String url;

    public Context context;

    public AuthContextHolder() {
    }

    public interface StringCallback {
        void onResult(String result);
    }
}
