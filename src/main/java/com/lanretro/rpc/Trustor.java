/*
 * Decides whether a package may call the RPC service by comparing its signing public keys with a
 * list of encoded keys. The list is copied at construction, optionally extended with this app's
 * own keys, and not changed afterwards. Verdicts are cached per package name and reused while the
 * package's lastUpdateTime is unchanged, so an update or reinstall forces a new comparison.
 */
package com.lanretro.rpc;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.Nullable;

import com.lanretro.symlog.SymLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class Trustor {
    public final Context context;
    public final ArrayList<byte[]> trustedSignatures;
    public final HashMap<String, CacheEntry> cache = new HashMap<>();

    public static class CacheEntry {
        public long lastUpdateTime;
        public boolean trusted;
    }

    public Trustor(final Context context, @Nullable final List<byte[]> signatures, final boolean trustSelf) {
        this.context = context;

        //noinspection ConstantConditions
        this.trustedSignatures = new ArrayList<byte[]>(signatures == null ? Collections.emptyList() : signatures);

        if (trustSelf) {
            this.trustedSignatures.addAll(PackageUtils.getEncodedPublicKeys(context, context.getPackageName()));
        }
    }

    /**
     * Returns false for a null name or a package PackageUtils cannot find; otherwise true if any
     * key of the package equals any trusted key byte for byte.
     */
    public final boolean shouldTrust(@Nullable final String packageName) {
        if (packageName == null) {
            return false;
        }
        final Context context = this.context;
        final PackageInfo packageInfo = PackageUtils.getPackageInfo(context, packageName);
        if (packageInfo == null) {
            return false;
        }
        final HashMap<String, CacheEntry> cache = this.cache;
        CacheEntry ce = cache.get(packageName);
        // A cached verdict, positive or negative, is reused only when lastUpdateTime matches
        // exactly.
        if (ce != null && ce.lastUpdateTime == packageInfo.lastUpdateTime) {
            SymLog.d("rpc.Trustor", "shouldTrust: cache is good");
            return ce.trusted;
        }
        boolean trusted = false;
        final List<byte[]> keys = PackageUtils.getEncodedPublicKeys(context, packageName);
        outerloop:
        for (final byte[] key : keys) {
            for (final byte[] sig : this.trustedSignatures) {
                if (Arrays.equals(sig, key)) {
                    trusted = true;
                    break outerloop;
                }
            }
        }

        // update the cache
        if (ce == null) {
            ce = new CacheEntry();
            cache.put(packageName, ce);
        }
        ce.lastUpdateTime = packageInfo.lastUpdateTime;
        ce.trusted = trusted;
        return trusted;
    }
}
