/*
 * Decides, off the main thread, whether a WebView SSL error should be let through. doInBackground
 * reads the installed WebView package version by reflection and compares it with the bounds in
 * WebViewVersions and with the current date. For an affected version it opens the failing URL over
 * a separate HTTP connection, and a successful open means proceed. onPostExecute then hands the
 * boolean to the Listener on the main thread.
 */
package com.lanretro.javascriptbridge.ctworkaround;

import android.content.pm.PackageInfo;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanretro.symlog.SymLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;

/**
 * Checks in the background whether an SSL error reported by a WebView is caused by the
 * Certificate Transparency issue of certain WebView versions, and so whether the page
 * load should proceed. The result is passed to the {@link Listener}.
 *
 * Usage:
 * <pre><code>
 * new CertificateTransparencyWorkaround(new CertificateTransparencyWorkaround.Listener() {
 *     public void onComplete(boolean shouldProceed) {
 *         if (shouldProceed) {
 *             handler.proceed();
 *         } else {
 *             handler.cancel();
 *         }
 *     }
 * }).execute(error);
 * </code></pre>
 * This task accesses the network.
 */
public class CertificateTransparencyWorkaround extends AsyncTask<SslError, Void, Boolean> {

    private final static String TAG = "JSB_CTW";

    /**
     * Set once in the constructor and called only from onPostExecute.
     */
    public final Listener listener;

    public CertificateTransparencyWorkaround(Listener listener) {
        this.listener = listener;
    }

    @Override
    public final Boolean doInBackground(SslError... params) {
        // Only the first error is read, so execute must be given at least one SslError or this
        // line throws.
        SslError error = params[0];
        SymLog.d(TAG, "CertificateTransparencyWorkaround:shouldProceedOnCtIssue(): url = "+error.getUrl()+" error code = "+error.getPrimaryError());

        // Only SSL_INVALID is considered; any other primary error falls through to the final
        // false.
        if (error.getPrimaryError() == SslError.SSL_INVALID) {
            WebViewVersions.Version version = null;
            PackageInfo info = null;

            // try to get a preinstalled WebView package
            // without starting a WebView instance.
            try {
                CookieManager.getInstance();
                // Reads the private static sPackageInfo of the hidden WebViewFactory class; any
                // failure is swallowed and leaves info null, so the method ends with false.
                Field field = Class.forName("android.webkit.WebViewFactory")
                        .getDeclaredField("sPackageInfo");
                field.setAccessible(true);
                info = (PackageInfo) field.get(null);
            } catch (Exception e) {
            }

            if (info != null) {
                // versionName must be exactly four dot-separated numbers, such as 54.0.2840.68;
                // anything else leaves version null and the result false.
                Matcher matcher = WebViewVersions.versionPattern.matcher(info.versionName);
                if (matcher.matches()) {
                    // The groups are all digits, but a group too long for int makes parseInt throw
                    // NumberFormatException, which this method does not catch.
                    version = new WebViewVersions.Version(Integer.parseInt(matcher.group(1)),
                            Integer.parseInt(matcher.group(2)),
                            Integer.parseInt(matcher.group(3)),
                            Integer.parseInt(matcher.group(4)));
                }
            }

            if (version != null) {
                // The two cut-offs are parsed with the default time zone, so each one falls at
                // local midnight.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dateWorkaroundEnd;
                Date dateIssueStopGooglePlay;
                try {
                    dateWorkaroundEnd = sdf.parse("2016-12-27");
                    dateIssueStopGooglePlay = sdf.parse("2017-01-07");
                } catch (ParseException e) {
                    SymLog.d(TAG, "CertificateTransparencyWorkaround:shouldProceedOnCtIssue(): current WebView version has no Certificate Transparency Issue");
                    return false;
                }
                Date now = new Date();

                if (version.compareTo(WebViewVersions.versionStart) >= 0) {   //workaround starts from Version 53
                    if (version.compareTo(WebViewVersions.versionIssueStart) >= 0) {  //if the version is >= 54.0.2840.68
                        boolean after;
                        // Versions in [54.0.2840.68, 54.0.2840.85) are tested against
                        // dateWorkaroundEnd. Versions from 54.0.2840.85 up to but not including
                        // 55.0.2883.54 are tested against dateIssueStopGooglePlay.
                        if (version.compareTo(WebViewVersions.versionIssueEnd) < 0) {
                            after = now.after(dateWorkaroundEnd);
                        } else {
                            if (version.compareTo(WebViewVersions.versionFixed) >= 0) {  //no workaround for version >= 55.0.2883.54
                                SymLog.d(TAG, "CertificateTransparencyWorkaround:shouldProceedOnCtIssue(): current WebView version has no Certificate Transparency Issue");
                                return false;
                            }
                            after = now.after(dateIssueStopGooglePlay);
                        }
                        // Until the chosen cut-off has passed the result is false; for example,
                        // 54.0.2840.70 reaches the network check only once now is after
                        // dateWorkaroundEnd.
                        if (!after) {
                            SymLog.d(TAG, "CertificateTransparencyWorkaround:shouldProceedOnCtIssue(): current WebView version has no Certificate Transparency Issue");
                            return false;
                        }
                    }

                    // Sends a HTTP GET request to the server.
                    // If an error is occurred, throws IOException.
                    InputStream inputStream;
                    try {
                        // A malformed URL, a TLS failure or any other IOException while opening
                        // yields false; only a successful open leads to true.
                        URL url = new URL(error.getUrl());
                        inputStream = FirebasePerfUrlConnection.openStream(url);
                    } catch (IOException e) {
                        SymLog.e(TAG, "CertificateTransparencyWorkaround:shouldProceedOnCtIssue(): caught IOException " + e.getMessage());
                        return false;
                    }
                    // The stream is opened only to test the connection, so it is closed unread and
                    // a failure to close is ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    return true;
                }
            }
        }
        SymLog.d(TAG, "CertificateTransparencyWorkaround:shouldProceedOnCtIssue(): current WebView version has no Certificate Transparency Issue");
        return false;
    }

    @Override
    public final void onPostExecute(Boolean shoudProceed) {
        // Runs on the main thread. Every path in doInBackground returns a non-null Boolean, so
        // unboxing here is fine; a cancelled task gets onCancelled instead and the listener is
        // never called.
        listener.onComplete(shoudProceed);
    }

    /**
     * Receives the decision on the main thread, where true means the SSL error may be proceeded
     * past.
     */
    public interface Listener {
        void onComplete(boolean shouldProceed);
    }
}
