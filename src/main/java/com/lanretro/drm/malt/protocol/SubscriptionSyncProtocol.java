/*
 * Builds a subscription-sync request URL, fetches it, and validates the reply. request nests three
 * T8 structures. The product structure is encoded into the tail of the version structure. That
 * encoding, plus "_" and an Android ID hash, becomes the tail of the sync structure, whose
 * encoding plus device info is appended to the URL. After fetchUrl fills the Response, the reply
 * must have return code 0, status 0 or 1, a passing signature check, a decodable N2OV5 structure
 * and an echoed seed before the remaining days are copied into the response. A missing mid, hash
 * or serial sets a nonzero code and returns without fetching.
 */
package com.lanretro.drm.malt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.mlkit_vision_camera.a_2;
import com.lanretro.crypto.t8.Base16;
import com.lanretro.crypto.t8.Base64;
import com.lanretro.crypto.t8.T8;
import com.lanretro.drm.malt.license.LicenseManager;
import com.lanretro.drm.malt.license.LicenseUtil;
import com.lanretro.symlog.SymLog;

import java.util.Locale;

public class SubscriptionSyncProtocol extends Protocol {

    public static final String TAG = "SubscriptionSyncProto";

    public final String productSerial;

    /**
     * All three are re-initialised inside every request call, so after a call they hold only the
     * latest request, and concurrent calls on one instance would share them.
     */
    public final T8 productRequest = new T8();

    public final T8 syncRequest = new T8();

    public final T8 versionRequest = new T8();

    public SubscriptionSyncProtocol(final Context context, final String url, final String productSerial) {
        super(url);
        this.context = context;
        this.syncRequest.init();
        this.productRequest.init();
        this.versionRequest.init();
        this.productSerial = productSerial;
    }

    @Override
    public final void request(final String url, final Response response) {
        String subscriptionRequestString = null;
        StringBuffer sb;
        this.syncRequest.init();
        final T8 req = this.syncRequest;

        // This seed, stored in element s, must come back unchanged in the reply's structure; the
        // comparison near the end of request enforces it.
        this.syncRequest.setElement(T8.Element.s, this.random.nextInt(268435455));

        this.syncRequest.setElement(T8.Element.r, this.random.nextInt(268435455));

        final int syncType = 1;
        this.syncRequest.setElement(T8.Element.p, syncType);

        this.syncRequest.setElement(T8.Element.z, this.failoverState);

        if (null == this.mid) {
            SymLog.e(TAG, "null mid");
            response.setReturnCode(7);
        } else {
            LicenseUtil.generateOLPEndpointID(req, mid);

            String idRawHash;

            idRawHash = LicenseUtil.getAndroidIdHash(this.context);
            if (null == idRawHash) {
                SymLog.e(TAG, "null android id hash");
                response.setReturnCode(8);
            } else {
                sb = new StringBuffer();

                this.productRequest.init();
                this.productRequest.setElement(T8.Element.s, this.random.nextInt(268435455));
                this.productRequest.setElement(T8.Element.pid, Base16.btoi(LicenseManager.getInstance().getLicenseWrapInfo().getProductId()));

                // Locale language
                int locale = Base64.btoi(this.getLocale().getLanguage().toUpperCase(Locale.US));
                productRequest.setElement(T8.Element.e, locale);

                // SKU left
                productRequest.setElement(T8.Element.m,
                        LicenseUtil.getSkuLeft(LicenseManager.getInstance().getLicenseWrapInfo().getSkuMedia()));

                // SKU right
                productRequest.setElement(T8.Element.v,
                        LicenseUtil.getSkuRight(LicenseManager.getInstance().getLicenseWrapInfo().getSkuMedia()));

                // SKU X
                productRequest.setElement(T8.Element.sid, Base16.btoi(LicenseManager.getInstance().getLicenseWrapInfo().getSkuX()));

                // Vendor
                productRequest.setElement(T8.Element.vid, Base16.btoi(LicenseManager.getInstance().getLicenseWrapInfo().getVendorId()));

                // The subscription days currently held in the license info are sent, narrowed from
                // long to int.
                productRequest.setElement(T8.Element.d, (int) LicenseManager.getInstance().getLicenseInfo().getSubscriptionRemainingDays());

                // Token
                final String token = this.productSerial;
                if (TextUtils.isEmpty(token)) {
                    SymLog.e(TAG, "product serial is empty");
                    response.setReturnCode(6);
                } else {
                    productRequest.setBytes(T8.Element.tail, token.getBytes(), token.getBytes().length);

                    this.versionRequest.init();

                    this.versionRequest.setElement(T8.Element.v, 2);

                    // Random
                    this.versionRequest.setElement(T8.Element.r, this.random.nextInt(4095));

                    // Version
                    final String sub64 = productRequest.encode("^6-s~1-e~2-S#3-V%4C~2-P~5-m~1-v^6-d", T8.ChkAlgorithm.CRC32);

                    LicenseUtil.printT8("SYNCABLE_ELEMENT_TEMPLATE_V3", productRequest);

                    this.versionRequest.setBytes(T8.Element.tail, sub64.getBytes(), sub64.getBytes().length);

                    sb.append(this.versionRequest.encode("~1-r~0-v~0C", T8.ChkAlgorithm.CRC32));

                    LicenseUtil.printT8("VERSION_TEMPLATE", versionRequest);

                    sb.append("_").append(idRawHash);

                    final String queryTail = sb.toString();

                    this.syncRequest.setBytes(T8.Element.tail, queryTail.getBytes(), queryTail.getBytes().length);

                    sb = new StringBuffer();

                    // Encoded only after the tail is set, so the tail carries the nested version
                    // and product encodings.
                    sb.append(this.syncRequest.encode("/100977316/~5-r^6-s~3C#0-z%1-p~5-g~5-u~5-x~5-y", T8.ChkAlgorithm.CRC32));

                    this.appendDeviceInfo(sb);

                    LicenseUtil.printT8("SYNC_2016_100977316_TEMPLATE", this.syncRequest);

                    subscriptionRequestString = sb.toString();
                }
            }
        }

        // Also catches the early branches, which have already set return code 7, 8 or 6.
        if (TextUtils.isEmpty(subscriptionRequestString)) {
            SymLog.e(TAG, "request is empty. this is bad.");
            return;
        }

        final String fullUrl = url + subscriptionRequestString;

        this.fetchUrl(fullUrl, response);
        if (response.getReturnCode() != 0) {
            SymLog.d(TAG, "returnCode=" + response.getReturnCode());
            return;
        }

        // Any status other than 0 or 1 returns without touching the return code, which stays 0, so
        // callers must check the status as well as the return code.
        if (response.getStatus() != 0 && 1 != response.getStatus()) {
            SymLog.d(TAG, "status=" + response.getStatus());
            return;
        }

        if (!this.verifySignature(response)) {
            SymLog.e(TAG, "invalid signed structure");
            response.setReturnCode(5);
            return;
        }

        final T8 n2o = response.getN2o();
        if (n2o == null) {
            SymLog.e(TAG, "n2o not avaialble)");
            response.setReturnCode(5);
            return;
        }

        // The seed sent in the request must be echoed back in the signed structure
        if (n2o.getElement(T8.Element.s) != req.getElement(T8.Element.s)) {
            a_2.r(req, T8.Element.s, new StringBuilder("seeds dont match ").append(n2o.getElement(T8.Element.s)).append(" "),
                    TAG);
            response.setReturnCode(5);
            return;
        }

        response.debugPrintN2o("sync", n2o);

        // The value is stored on the Response only, narrowed to int; the license info read earlier
        // is not updated here.
        response.setSubscriptionRemainingDays((int) n2o.getElement(T8.Element.d));
    }
}
