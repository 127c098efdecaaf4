/*
 * Collects lifecycle facts into one map of string keys to formatted string values. The Context
 * constructor starts two RPC requests, to the license and threat clients. It then gathers package
 * details itself: package name, version name and code, major and minor version, installer name,
 * and an MD5 over the sorted signing certificates. Values go through LifeCycleHelper, so they read
 * "=value" on success, "ex=ClassName" or "er=message" on error, and "0" when null.
 * onSourceFinished counts finished sources, and on the third call onCollected runs, which
 * subclasses override. The remaining methods merge or remove keys against another Facts map.
 */
package com.lanretro.android.lifecycle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.lanretro.rpc.RpcClient;
import com.lanretro.symlog.SymLog;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Facts represents a data-collection plan for a specific event type.
 * It is being used for lifecycle data collection here as an extension of HashMap.
 */
class Facts extends HashMap<String, String> implements SystemInfoTask.DataListener{
    /**
     * Sent as the argument of the threat client's getLifecycleData call.
     */
    static final String SCAN_TAG_ROOTED_DEVICE = "DeviceRooted";
    /**
     * Counts onSourceFinished calls on this instance. onCollected fires only on the call that
     * makes it exactly 3, so a fourth call does not fire it again.
     */
    private int mFactSourceCounter;
    private Context mContext;

    /**
     * Creates an empty map without starting any collection; the constructor and onDataReceived use
     * such maps as scratch space when merging.
     */
    public Facts() {
    }

    /**
     * Creates a new instance of this class.
     *
     * @param context non-null application context
     */
    public Facts(Context context) {
        mContext = context;

        //Collecting lifecycle data from License plugin
        RpcClient rpcLicenseClient = Provider.INSTANCE.getRpcLicenseClient(mContext);
        // The handler is given this map, so the license response is handled by
        // LicenseResponseHandler rather than in this constructor.
        rpcLicenseClient.callApi(new LicenseResponseHandler(this, rpcLicenseClient), "getLifecycleData");

        //Collecting root data from Threat plugin
        RpcClient rpcThreatClient = Provider.INSTANCE.getRpcThreatClient(mContext);
        // This map is the task's DataListener, so the task's results come back through
        // onDataReceived.
        SystemInfoTask task = new SystemInfoTask(mContext, this);
        rpcThreatClient.callApi(new ThreatResponseHandler(task, rpcThreatClient), "getLifecycleData", SCAN_TAG_ROOTED_DEVICE);

        //Collecting Package Name, Version Name, SignatureMD5 and VersionCode
        Facts productInfoFacts = new Facts();
        ParamStore paramStore = new ParamStore(mContext);
        Context storeContext = paramStore.context;
        String packageName = storeContext.getPackageName();
        // Package facts are written into the store's entries map and copied into this map further
        // down.
        HashMap<String, String> params = paramStore.entries;
        LifeCycleHelper.setFactSuccess(params, "pPiCtxPn", packageName);
        PackageInfo packageInfo = null;
        Exception errorPackageManager = null;
        String versionName = null;
        try {
            // GET_SIGNATURES is needed so that packageInfo.signatures is filled for the MD5 fact
            // below.
            packageInfo = storeContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException error){
            SymLog.e("ProductInfo","NameNotFoundException occurred " + error.getMessage());
            errorPackageManager =error;
        }

        // On lookup failure, version name, signature MD5 and version code all record the same
        // NameNotFoundException as "ex=" followed by its class name.
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            LifeCycleHelper.setFactSuccess(params, "pPiCtxPmPiVn", versionName);
         } else {
            LifeCycleHelper.setFactError(params, "pPiCtxPmPiVn", errorPackageManager);
        }
        if (packageInfo == null) {
            LifeCycleHelper.setFactError(params, "pPiCtxPmPiSigSortCatMD5", errorPackageManager);
        } else {
            try {
                Signature[] sigs = packageInfo.signatures;
                StringBuilder packageCertificatesdata = new StringBuilder();
                if(sigs != null) {
                    ArrayList<String> myArrayList = new ArrayList<>();
                    for (Signature signature : sigs) {
                        myArrayList.add(signature.toCharsString());
                    }
                    // Sorting the certificate strings before joining them makes the digest
                    // independent of the order in which the signatures are returned.
                    Collections.sort(myArrayList);
                    for (String s : myArrayList) {
                        packageCertificatesdata.append(s);
                    }
                    MessageDigest md;
                    md = MessageDigest.getInstance("MD5");
                    md.update(packageCertificatesdata.toString().getBytes(Charset.defaultCharset()));
                    byte[] digest = md.digest();
                    StringBuilder hexString = new StringBuilder();
                    for (byte b : digest) {
                        // Masking with 0xFF avoids sign extension, and a single digit is padded:
                        // byte 0x0A gives "a", written as "0a", so the 16-byte digest always
                        // yields 32 hex characters.
                        String hex = Integer.toHexString(0xFF & b);
                        if (hex.length() == 1) {
                            hexString.append('0');
                        }
                        hexString.append(hex);
                    }
                    LifeCycleHelper.setFactSuccess(params, "pPiCtxPmPiSigSortCatMD5", hexString.toString());
                } else {
                    LifeCycleHelper.setFactError(params, "pPiCtxPmPiSigSortCatMD5", "MissingSignature");
                }
            } catch (NoSuchAlgorithmException error) {
                LifeCycleHelper.setFactError(params, "pPiCtxPmPiSigSortCatMD5", error);
                SymLog.e("ProductInfo",error.getMessage());
            }
        }

        if (packageInfo != null) {
            int versionCode = packageInfo.versionCode;
            LifeCycleHelper.setFactSuccess(params, "pPiCtxPmPiVc", Integer.toString(versionCode));
        } else {
            LifeCycleHelper.setFactError(params, "pPiCtxPmPiVc", errorPackageManager);
        }

        //splitting the versionName to get value of Major and Minor version as versionName uses points as separators
        String[] specificVersion;
        // Example: versionName "12.3.4" gives major "12" and minor "3", while "7" gives major "7"
        // and no minor.
        String majorVersion = "";
        if(!TextUtils.isEmpty(versionName)) {
            specificVersion = versionName.split("\\.");
            if (specificVersion.length > 0) {
                majorVersion = specificVersion[0];
            }
        }
        // A missing major version is recorded as the error "er=0".
        if (TextUtils.isEmpty(majorVersion)) {
            LifeCycleHelper.setFactError(params, "pPiCtxPmPiMjVn", Integer.toString(0));
        } else {
            LifeCycleHelper.setFactSuccess(params, "pPiCtxPmPiMjVn", majorVersion);
        }

        String minorVersion = "";
        if(!TextUtils.isEmpty(versionName)) {
            specificVersion = versionName.split("\\.");
            if (specificVersion.length > 1) {
                minorVersion = specificVersion[1];
            }
        }
        // A version name without a dot, such as "7", records "er=0" for the minor version.
        if (TextUtils.isEmpty(minorVersion)) {
            LifeCycleHelper.setFactError(params, "pPiCtxPmPiMnVn", Integer.toString(0));
        } else {
            LifeCycleHelper.setFactSuccess(params, "pPiCtxPmPiMnVn", minorVersion);
        }

        // A null installer name is stored as "0" by putFact.
        String installerName = storeContext.getPackageManager().getInstallerPackageName(packageName);
        LifeCycleHelper.setFactSuccess(params, "pPiCtxPmIpn", installerName);
        // The package facts are copied into a scratch map and merged with putMissingKeys, so keys
        // already present on this map keep their values.
        productInfoFacts.putAll(Collections.unmodifiableMap(params));
        putMissingKeys(productInfoFacts);
        // Counts the package facts as one of the three finished sources.
        onSourceFinished();

    }

    /**
     * Rewrites every value of the given map in the success fact format.
     * @param map map whose values are rewritten in place
     */
    void markFactsSuccess(Map<String, String> map) {
        // Rewrites each value as "=value", so "true" becomes "=true" and null becomes "0". Only
        // existing keys are replaced, so the iteration is not disturbed.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            LifeCycleHelper.setFactSuccess(map, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Notes that one source of facts has completed. If all three sources
     * have completed then fire the completion callback.
     */
    public final void onSourceFinished() {
        // onCollected runs on the third call; the constructor makes one of these calls itself.
        mFactSourceCounter++;
        if (mFactSourceCounter == 3) {
            SymLog.d("Facts", "Facts collection completed " + this.toString());
            onCollected();
        }
    }

    /**
     * Default empty callback when fact collection has completed
     */
    public void onCollected() {
    }

    @Override
    public void onDataReceived(Map<String, String> data) {
        SymLog.d("Facts", "onDataReceived : " + data);
        // The data is copied into a Facts so that putMissingKeys can merge it; its values are not
        // reformatted here.
        Facts facts = new Facts();
        facts.putAll(data);
        putMissingKeys(facts);
        onSourceFinished();
    }

    /**
     * put all the keys from the new facts map whose values differ from those in the Facts instance
     * @param newFacts new facts map
     */
    public void putKeysWithDifferentValue(Facts newFacts) {
        // Null input is ignored.
        if(newFacts != null) {
            for(Entry<String, String> newFact : newFacts.entrySet()) {
                String valueAtOldFact = get(newFact.getKey());
                // A null new value never overwrites, and an equal value is skipped. For example,
                // {a="1"} merged with {a="2", b=null} sets a to "2" and leaves b absent.
                if(newFact.getValue()!=null && !newFact.getValue().equals(valueAtOldFact)) {
                    put(newFact.getKey(), newFact.getValue());
                }
            }
        }
    }

    /**
     * put all the keys from the new facts map if the key does not exist in the Facts instance
     * @param newFacts new facts map
     */
    public void putMissingKeys(Facts newFacts) {
        if(newFacts != null) {
            for(Entry<String, String> newFact : newFacts.entrySet()) {
                // Existing keys win even when the new value differs.
                if(!containsKey(newFact.getKey())) {
                    put(newFact.getKey(), newFact.getValue());
                }
            }
        }
    }

    /**
     * Removes every key that appears in facts, whatever the values on either side.
     */
    public void removeKeysWithAnyValue(Facts facts) {
        if (facts != null) {
            this.keySet().removeAll(facts.keySet());
        }
    }

    /**
     * Removes a key when the new value is non-null and differs; if this map lacks the key, remove
     * does nothing.
     */
    public void removeKeysWithDifferentValues(Facts newFacts) {
        if (newFacts != null) {
            for (Entry<String, String> newEntry : newFacts.entrySet()) {
                String oldValueForKey = this.get(newEntry.getKey());
                if (newEntry.getValue() != null && !newEntry.getValue().equals(oldValueForKey)) {
                    this.remove(newEntry.getKey());
                }
            }
        }
    }

    /**
     * Removes a key only when both sides hold the same non-null value.
     */
    public void removeKeysWithEqualValues(Facts newFacts) {
        if (newFacts != null) {
            for (Entry<String, String> newEntry : newFacts.entrySet()) {
                String oldValueForKey = this.get(newEntry.getKey());
                if (newEntry.getValue() != null && newEntry.getValue().equals(oldValueForKey)) {
                    this.remove(newEntry.getKey());
                }
            }
        }
    }
}
