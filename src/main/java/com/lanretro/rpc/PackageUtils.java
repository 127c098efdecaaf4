/*
 * Looks up an installed package with its signing signatures and turns each signature into the
 * encoded public key of its X.509 certificate. getEncodedPublicKeys drives the flow:
 * getPackageInfo supplies the signatures and getEncodedPublicKey parses each one. Failures at
 * either step are logged and give an empty list or a skipped entry rather than an exception.
 */
package com.lanretro.rpc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.lanretro.symlog.SymLog;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class PackageUtils {
    /**
     * Returns one byte array per parsable signature; an unknown package yields an empty list,
     * never null.
     */
    public static ArrayList getEncodedPublicKeys(Context context, String packageName) {
        ArrayList list = new ArrayList();
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo != null) {
            for (Signature signature : packageInfo.signatures) {
                byte[] encodedPublicKey = getEncodedPublicKey(signature);
                // A signature whose certificate fails to parse is skipped, so the list can be
                // shorter than the signature array.
                if (encodedPublicKey != null) {
                    list.add(encodedPublicKey);
                }
            }
        }
        return list;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // GET_SIGNATURES is what fills packageInfo.signatures, which getEncodedPublicKeys
            // iterates.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            SymLog.w("rpc.PackageUtils", "getPackageInfo: package not found " + packageName);
        }
        return null;
    }

    /**
     * Returns null instead of throwing when the bytes are not a valid X.509 certificate.
     */
    private static byte[] getEncodedPublicKey(Signature signature) {
        byte[] encoded = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
            encoded = c.getPublicKey().getEncoded();
        } catch (CertificateException e) {
            SymLog.e("rpc.PackageUtils", "getEncodedPublicKey: " + e);
        }
        return encoded;
    }
}
