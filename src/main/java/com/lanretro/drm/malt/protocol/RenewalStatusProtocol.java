/*
 * Asks each license server for the renewal status of the current license and, when the reply
 * checks out, records the remaining subscription days. request packs the product, SKU and vendor
 * identifiers and "serial:seatKey" into one T8 structure, encodes it with CRC32, and appends "_"
 * and the Android ID hash. It places that text in the tail of a second T8 request carrying random
 * values and the failover state, then appends the encoded result and device info to the server
 * URL. A reply is used only if fetchUrl succeeds, the status is 0 or 768, the signature verifies,
 * and the echoed s value matches the one sent.
 */
package com.lanretro.drm.malt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.lanretro.crypto.t8.Base16;
import com.lanretro.crypto.t8.T8;
import com.lanretro.drm.malt.license.LicenseInfo;
import com.lanretro.drm.malt.license.LicenseManager;
import com.lanretro.drm.malt.license.LicenseUtil;
import com.lanretro.symlog.SymLog;

public class RenewalStatusProtocol extends Protocol {
   public static final String TAG = "RenewalStatusProtocol";
   /**
    * It is reinitialised on every call and kept after sending, so the reply's s value can be
    * compared with the one sent.
    */
   public final T8 renewalRequest = new T8();
   public final T8 licenseElements = new T8();

   public RenewalStatusProtocol(Context context, String mid) {
      super(mid);
      this.context = context;
      this.renewalRequest.init();
      this.licenseElements.init();
   }

   @Override
   public final void request(String url, Response response) {
      this.renewalRequest.init();
      // Each attempt gets a fresh random s value, which the reply's n2o must repeat.
      this.renewalRequest.setElement(T8.Element.s, this.random.nextInt(268435455));
      this.renewalRequest.setElement(T8.Element.r, this.random.nextInt(268435455));
      this.renewalRequest.setElement(T8.Element.a, 1);
      this.renewalRequest.setElement(T8.Element.h, 0);
      // This carries 0 on the first server and 1 or 2 on servers tried after a failure, as set by
      // execute.
      this.renewalRequest.setElement(T8.Element.z, this.failoverState);
      String requestStr = null;
      String androidIdHash;
      // The early failures set codes 7, 8 or 6 and leave requestStr null, so nothing is fetched
      // and that code stands.
      if (this.mid == null) {
         SymLog.e("RenewalStatusProtocol", "null mid");
         response.setReturnCode(7);
      } else {
         LicenseUtil.generateOLPEndpointID(this.renewalRequest, this.mid);
         androidIdHash = LicenseUtil.getAndroidIdHash(this.context);
         if (androidIdHash == null) {
            SymLog.e("RenewalStatusProtocol", "null android id hash");
            response.setReturnCode(8);
         } else {
            StringBuffer sb = new StringBuffer();
            this.licenseElements.init();
            this.licenseElements.setElement(T8.Element.r, this.random.nextInt(268435455));
            this.licenseElements.setElement(T8.Element.pid, Base16.btoi(LicenseManager.getInstance().getLicenseWrapInfo().getProductId()));
            this.licenseElements.setElement(T8.Element.sid, Base16.btoi(LicenseManager.getInstance().getLicenseWrapInfo().getSkuX()));
            this.licenseElements.setElement(T8.Element.vid, Base16.btoi(LicenseManager.getInstance().getLicenseWrapInfo().getVendorId()));
            LicenseInfo licenseInfo = LicenseManager.getInstance().getLicenseInfo();
            if (TextUtils.isEmpty(licenseInfo.getProductSerial())) {
               SymLog.e("RenewalStatusProtocol", "product serial is empty");
               response.setReturnCode(6);
            } else {
               // For example, serial "ABC123" and seat key "K9" give the tail "ABC123:K9".
               StringBuffer stringBuffer = new StringBuffer();
               stringBuffer.append(licenseInfo.getProductSerial());
               stringBuffer.append(":");
               stringBuffer.append(licenseInfo.getSeatKey());
               String strConcat = stringBuffer.toString();
               this.licenseElements.setBytes(T8.Element.tail, strConcat.getBytes(), strConcat.getBytes().length);
               sb.append(this.licenseElements.encode("^6-r^3-V~3-S@3C^3-P", T8.ChkAlgorithm.CRC32));
               LicenseUtil.printT8("RENEWAL_STATUS_ELEMENT_TEMPLATE_V2", this.licenseElements);
               sb.append("_");
               sb.append(androidIdHash);
               strConcat = sb.toString();
               // The whole inner text, encoded elements plus "_" plus hash, becomes the tail of
               // the outer request.
               this.renewalRequest.setBytes(T8.Element.tail, strConcat.getBytes(), strConcat.getBytes().length);
               StringBuffer requestStringBuffer = new StringBuffer();
               requestStringBuffer.append(this.renewalRequest.encode("/100972122/~5-r^6-s^3C#0-z@1-a/@0h~5-g~5-u~5-x~5-y/", T8.ChkAlgorithm.CRC32));
               // appendDeviceInfo starts the query with "?", so the encoded request here must stay
               // a plain path.
               this.appendDeviceInfo(requestStringBuffer);
               LicenseUtil.printT8("RENEWAL_STATUS_2012_100972122_TEMPLATE", this.renewalRequest);
               requestStr = requestStringBuffer.toString();
            }
         }
      }

      if (TextUtils.isEmpty(requestStr)) {
         SymLog.e("RenewalStatusProtocol", "renewal status request is empty. this is bad.");
      } else {
         // The variable is reused to hold the full URL, which is the server entry followed
         // directly by the encoded path.
         androidIdHash = url + requestStr;
         this.fetchUrl(androidIdHash, response);
         // Every nonzero fetch code, including 2 for abort and 4 for I/O failure, is replaced with
         // 5 here.
         if (0 != response.getReturnCode()) {
            SymLog.d("RenewalStatusProtocol", "returnCode=" + response.getReturnCode());
            response.setReturnCode(5);
         } else if (0 != response.getStatus() && 768 != response.getStatus()) {
            SymLog.d("RenewalStatusProtocol", "invalid status=" + response.getStatus());
         } else if (!this.verifySignature(response)) {
            SymLog.e("RenewalStatusProtocol", "invalid signed structure");
            response.setReturnCode(5);
         } else {
            T8 n2o = response.getN2o();
            if (n2o == null) {
               SymLog.e("RenewalStatusProtocol", "n2o not avaialble)");
               response.setReturnCode(5);
            } else if (n2o.getElement(T8.Element.s) != this.renewalRequest.getElement(T8.Element.s)) {
               // the seed echoed by the server must match the one sent in the request
               SymLog.e("RenewalStatusProtocol", "seeds dont match " + n2o.getElement(T8.Element.s) + " " + this.renewalRequest.getElement(T8.Element.s));
               response.setReturnCode(5);
            } else {
               response.debugPrintN2o("renew", n2o);
               // The remaining days come from the d element of the verified n2o structure.
               response.setSubscriptionRemainingDays(n2o.getElement(T8.Element.d));
            }
         }
      }
   }
}
