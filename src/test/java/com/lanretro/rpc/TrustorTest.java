/*
 * Checks that Trustor decides trust by the public key of a package's signing certificate. Two
 * packages are registered with Robolectric's package manager, each signed with one of two
 * certificates, and the Trustor is given only the encoded public key taken from the first. Lookups
 * by package name then succeed only for the package signed with that key, and both a package that
 * is not installed and a null name are refused.
 */
package com.lanretro.rpc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrustorTest {
    // Two self-signed test certificates (DER, base64).
    private static final String CERT_A = "MIIB/DCCAWWgAwIBAgIUM/CA8VuS41muaJ8v+Lh5ZfewujwwDQYJKoZIhvcNAQELBQAwEDEOMAwGA1UEAwwFdGVzdGEwHhcNMjYxMjE0MTQ0NjUwWhcNMzYxMjExMTQ0NjUwWjAQMQ4wDAYDVQQDDAV0ZXN0YTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEA0lgfPow+Z6sAtjHnUgvtg+knnFGd9pW/7jng6Rv0UrpdaG6K+648B7BMRriowfn/Wt04Px0JULo0fuitaSbHtdQU87daMfuF9d+mxAyxy21MwJrRDwx44J2PN3dQROgKDGdZW1Z0Zw+5Kk57iEBYRIpz7x+S9U47pAa9hnAonicCAwEAAaNTMFEwHQYDVR0OBBYEFEjsmzo1ecD4bG+9yt76QEA237G+MB8GA1UdIwQYMBaAFEjsmzo1ecD4bG+9yt76QEA237G+MA8GA1UdEwEB/wQFMAMBAf8wDQYJKoZIhvcNAQELBQADgYEAXRg2jRXSeEiOMRLLFBXD7sIcLkznA80oVGRxnQjYhyghjd/adnuiuExo6ErKKa7S16cIvl21/oGT6E1xcHOcA3SZo1tgymbyWiL0T7f+irLXAyJ2fNlNcmW9tVclfT+RjbrMga7fNglyQC9m2S3isy1be3M9pxllN9AevB9Dpmo=";
    private static final String CERT_B = "MIIB/DCCAWWgAwIBAgIUSUx95AgINqpPWyYT7py0rScPWKAwDQYJKoZIhvcNAQELBQAwEDEOMAwGA1UEAwwFdGVzdGIwHhcNMjYxMjE0MTQ0NjUwWhcNMzYxMjExMTQ0NjUwWjAQMQ4wDAYDVQQDDAV0ZXN0YjCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAy8oa7NnK2HguntXGy8dFiGJEXxBWB5k/1rv3QVTVtT/+0gX0mu5qMBE2FYK/htFdSlFlY7JjWT3Lc2BQvFpjubl/a8Tu3G7NwlTVuh1uXkHJ5ga3ySeTnxqvLV/YPYmdhJXCcHn9tvmp3fCh0uz1+6QTE6i5J2QUyLc31ETELekCAwEAAaNTMFEwHQYDVR0OBBYEFJHX96g05vJynWPfuzfy3DjktRBjMB8GA1UdIwQYMBaAFJHX96g05vJynWPfuzfy3DjktRBjMA8GA1UdEwEB/wQFMAMBAf8wDQYJKoZIhvcNAQELBQADgYEAxWZPXR41uKgV45x1VK54Qc8eOOHdvrAiwRa3d3I/2SJsUNYfOGGIfpw9/YOzJFDI71mqIj6t8RUCB04gEwKYnbQoGw7W942Htf4WOouaJWv0rwPkI7hWL7Aa3OxveW6Rpj/kZL9cVMLTPLUfeQBD/pYIGgMs9rIa6yMZxwaqN0U=";

    /**
     * Turns the Base64 text into the DER bytes that both Signature and CertificateFactory take.
     */
    private static byte[] der(String b64) {
        return Base64.decode(b64, Base64.DEFAULT);
    }

    /**
     * Builds a PackageInfo holding the certificate as its only signature and installs it in the
     * shadow package manager, so lookups on this context can find the package.
     */
    private static void install(Context context, String packageName, String cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.lastUpdateTime = 1L;
        info.signatures = new Signature[] {new Signature(der(cert))};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void trustsOnlyPackagesSignedWithATrustedKey() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        install(context, "com.example.signed.a", CERT_A);
        install(context, "com.example.signed.b", CERT_B);
        // The trusted list holds the public key in its encoded form rather than the whole
        // certificate, so the check compares keys.
        byte[] trustedKey = CertificateFactory.getInstance("X509")
                .generateCertificate(new ByteArrayInputStream(der(CERT_A))).getPublicKey().getEncoded();

        Trustor trustor = new Trustor(context, Collections.singletonList(trustedKey), false);

        assertTrue(trustor.shouldTrust("com.example.signed.a"));
        // B's certificate is well formed and its package is installed, yet its key is not on the
        // list, so it is refused.
        assertFalse(trustor.shouldTrust("com.example.signed.b"));
        // A name with no installed package is refused rather than throwing, and so is null below.
        assertFalse(trustor.shouldTrust("com.example.not.installed"));
        assertFalse(trustor.shouldTrust(null));
    }
}
