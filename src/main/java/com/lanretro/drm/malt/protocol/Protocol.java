/*
 * Defines the shared HTTP client logic for querying license servers, with subclasses supplying the
 * request URL through request. execute reads a comma-separated server list and calls request once
 * per server, resetting the same Response each time; request typically builds a query and calls
 * fetchUrl. fetchUrl opens an instrumented HttpURLConnection, adds the headers from addHeaders and
 * lets Response parse a 200 reply. The connection field is shared with cancel, which can
 * disconnect it from another thread and mark the instance aborted. verifySignature checks a
 * signature in the response data against a string built from device and license identifiers, and
 * it, getLocale and appendDeviceInfo all need context to be set first.
 */
package com.lanretro.drm.malt.protocol;

import SevenZip.StringFormatter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanretro.drm.malt.license.LicenseManager;
import com.lanretro.drm.malt.license.LicenseUtil;
import com.lanretro.propertymanager.PropertyManager;
import com.lanretro.symlog.SymLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;

public abstract class Protocol {
   /**
    * RenewalStatusProtocol refuses to build a request when this is null.
    */
   public final String mid;
   public final SecureRandom random = new SecureRandom();
   /**
    * This constructor does not set it, so subclasses must assign it before any locale, device or
    * signature method runs.
    */
   public Context context;
   /**
    * execute resets this to 0, sets it to 1 after a return code of 4 and to 2 after a response
    * flagged for failover, so the next server's request can report why it is being tried.
    */
   public int failoverState = 0;
   /**
    * It is assigned and read under the instance lock so that cancel sees the live connection; it
    * is never cleared after disconnecting.
    */
   public HttpURLConnection connection = null;
   /**
    * Only cancel sets this and nothing shown resets it, so once cancelled an instance keeps
    * reporting aborted.
    */
   public boolean aborted = false;

   public Protocol(String mid) {
      this.mid = mid;
   }

   /**
    * Setting return code 0 first is what lets fetchUrl continue; an override can set a nonzero
    * code to stop the request before any connection opens.
    */
   public void addHeaders(HashMap<String, String> headers, Response response) {
      response.setReturnCode(0);
      headers.put("User-Agent", (new PropertyManager()).getUserAgent());
   }

   /**
    * Appends the device query starting with "?", so the buffer must hold a URL or path with no
    * query string yet; flag 2 is Base64.NO_WRAP, which keeps line breaks out of the URL.
    */
   public final void appendDeviceInfo(StringBuffer sb) {
      String manufacturer = Build.MANUFACTURER;
      SymLog.d("Protocol", "MANUFACTURER=" + manufacturer);
      String manufacturerTrimmed = manufacturer.trim();
      SymLog.d("Protocol", "manufacturerTrimmed=" + manufacturerTrimmed);
      String manufacturer64 = Base64.encodeToString(manufacturerTrimmed.getBytes(StandardCharsets.UTF_8), 2);
      SymLog.d("Protocol", "MFN=" + manufacturer64);
      sb.append("?MFN=");
      sb.append(manufacturer64);
      String model = Build.MODEL;
      SymLog.d("Protocol", "MODEL=" + model);
      String modelTrimmed = model.trim();
      SymLog.d("Protocol", "modelTrimmed=" + modelTrimmed);
      String model64 = Base64.encodeToString(modelTrimmed.getBytes(StandardCharsets.UTF_8), 2);
      SymLog.d("Protocol", "MFM=" + model64);
      sb.append("&MFM=");
      sb.append(model64);

      // getISO3Language and getISO3Country throw MissingResourceException when no three-letter
      // code exists; that parameter is then left out and the rest of the query is still built.
      try {
         String iso3Language = this.getLocale().getISO3Language().toUpperCase(Locale.US);
         SymLog.d("Protocol", "ISO3Language=" + iso3Language);
         sb.append("&OLA=");
         sb.append(iso3Language);
      } catch (MissingResourceException e) {
         SymLog.e("Protocol", "MissingResourceException OLA: " + e);
      }

      try {
         String iso3Country = this.getLocale().getISO3Country().toUpperCase(Locale.US);
         SymLog.d("Protocol", "ISO3COUNTRY=" + iso3Country);
         sb.append("&OLO=");
         sb.append(iso3Country);
      } catch (MissingResourceException e) {
         SymLog.e("Protocol", "MissingResourceException OLO: " + e);
      }

      // For example, manufacturer "Acme" and model "X1" give "Acme_X1" before Base64 encoding.
      String nam = StringFormatter.concat(manufacturerTrimmed, "_", modelTrimmed);
      String nam64 = Base64.encodeToString(nam.getBytes(StandardCharsets.UTF_8), 2);
      SymLog.d("Protocol", "NAM=" + nam64);
      sb.append("&NAM=");
      sb.append(nam64);
   }

   public abstract void request(String url, Response response);

   /**
    * It may run on another thread while fetchUrl is blocked; disconnecting makes connect or read
    * throw IOException, which fetchUrl maps to code 2 because aborted is now set. If no connection
    * was opened yet, nothing changes.
    */
   public void cancel() {
      synchronized(this) {
         SymLog.d("Protocol", "aborting http get " + (null != this.connection));
         if (null != this.connection) {
            this.connection.disconnect();
            this.aborted = true;
         }

      }
   }

   /**
    * Return codes, traced: 3 for an unparsable URL, 2 when aborted, whatever addHeaders set if
    * nonzero, 4 for an I/O failure not caused by cancel, 5 for a non-200 status or failed parse,
    * and 0 on success.
    */
   public final void fetchUrl(String url, Response response) {
      SymLog.d("Protocol", "url=" + url);

      URL urlObject;
      try {
         urlObject = new URL(url);
      } catch (MalformedURLException e) {
         SymLog.e("Protocol", "Unable to parse URL " + url);
         response.setReturnCode(3);
         return;
      }

      // It checks before opening, so a cancel from an earlier fetch stops this one too.
      if (this.isAborted()) {
         SymLog.w("Protocol", "abort has been signalled");
         response.setReturnCode(2);
      } else {
         HashMap<String, String> headers = new HashMap<>();
         this.addHeaders(headers, response);
         if (response.getReturnCode() != 0) {
            SymLog.e("Protocol", "addHttpHeader failed");
         } else {
            Iterator<String> headerNames;
            try {
               synchronized(this) {
                  this.connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(urlObject.openConnection());
               }

               // 30-second limits stop one dead server from blocking the move to the next server
               // in execute.
               this.connection.setConnectTimeout(30000);
               this.connection.setReadTimeout(30000);
               headerNames = headers.keySet().iterator();

               while(headerNames.hasNext()) {
                  String headerName = headerNames.next();
                  String headerValue = headers.get(headerName);
                  this.connection.addRequestProperty(headerName, headerValue);
                  SymLog.d("Protocol", "add Http header " + headerName + " = " + headerValue);
               }

               this.connection.connect();
               int httpResponseCode = this.connection.getResponseCode();
               // Presetting 5 means every exit below that is not a parsed 200 reply leaves 5.
               response.setReturnCode(5);
               if (200 == httpResponseCode) {
                  if (response.parseSasResponse(this.connection)) {
                     response.setReturnCode(0);
                     SymLog.d("Protocol", "response received");
                     return;
                  }

                  SymLog.e("Protocol", "Response.parse failed");
                  return;
               }

               SymLog.e("Protocol", "http response status invalid " + httpResponseCode);
            } catch (IOException e) {
               SymLog.e("Protocol", "Exception during connection: " + e);
               if (this.isAborted()) {
                  response.setReturnCode(2);
                  return;
               }

               response.setReturnCode(4);
               return;
            } finally {
               // It disconnects on every path, including success, after parseSasResponse has
               // already read the connection.
               if (null != this.connection) {
                  this.connection.disconnect();
               }

            }

         }
      }
   }

   public final Locale getLocale() {
      return this.context.getResources().getConfiguration().locale;
   }

   /**
    * With servers "a,b": if a yields 4, failoverState becomes 1 and b is tried; if b yields 0
    * without failover, that response is returned. Code 2 ends the loop, and any other nonzero code
    * returns at once. If every server yields 4 or flags failover, the last response is returned.
    */
   public Response execute() {
      Response response = new Response();
      response.setReturnCode(3);
      String serversStr = (new PropertyManager()).getProperties().getProperty("sas.servers").trim();
      String[] serverUrls = serversStr.split(",");
      SymLog.d("Protocol", "servers=" + Arrays.toString(serverUrls));
      this.failoverState = 0;

      for (String serverUrl : serverUrls) {
         response.reset();
         this.request(serverUrl, response);
         if (2 == response.getReturnCode()) {
            break;
         }

         if (4 == response.getReturnCode()) {
            this.failoverState = 1;
         } else {
            if (0 != response.getReturnCode()) {
               SymLog.d("Protocol", "invalid or no response from " + serverUrl);
               return response;
            }

            if (!response.isFailover()) {
               return response;
            }

            this.failoverState = 2;
         }
      }

      return response;
   }

   /**
    * The signed bytes are the Android ID hash, vendor, product and SKU identifiers, eight "0"
    * characters, and then the hex of N2OV5 (or DAYS if that is empty). The hex part is left out
    * when both are empty. Changing this order changes the bytes that the public key checks.
    */
   public final boolean verifySignature(Response response) {
      String signature = response.getDataValue("SIGNATURE");
      if (TextUtils.isEmpty(signature)) {
         return false;
      } else {
         SymLog.d("Protocol", "SIGNATURE=" + signature);
         StringBuilder sb = new StringBuilder();
         String androidIdHash = LicenseUtil.getAndroidIdHash(this.context);
         if (androidIdHash == null) {
            SymLog.e("Protocol", "null android id hash");
            return false;
         } else {
            sb.append(androidIdHash);
            sb.append(LicenseManager.getInstance().getLicenseWrapInfo().getVendorId());
            sb.append(LicenseManager.getInstance().getLicenseWrapInfo().getProductId());
            sb.append(LicenseManager.getInstance().getLicenseWrapInfo().getSkuX());
            sb.append("00000000");
            String encodedSubscription = response.getDataValue("N2OV5");
            if (TextUtils.isEmpty(encodedSubscription)) {
               encodedSubscription = response.getDataValue("DAYS");
            }

            if (!TextUtils.isEmpty(encodedSubscription)) {
               SymLog.v("Protocol", "encodedSubscription=" + encodedSubscription);
               sb.append(LicenseUtil.toHexString(encodedSubscription.getBytes()));
            }

            SymLog.v("Protocol", "signed structure data=" + sb);
            String key = LicenseManager.getInstance().getLicenseWrapInfo().getAuthorizationPublicKey();
            if (!LicenseUtil.verifySignature(sb.toString().getBytes(), signature, key)) {
               SymLog.v("Protocol", "signed structure verification failed");
               return false;
            } else {
               SymLog.d("Protocol", "signed structure signature verification succeeded");
               return true;
            }
         }
      }
   }

   /**
    * Both conditions are required, so a cancel made before any connection existed never counts.
    */
   public synchronized boolean isAborted() {
      return null != this.connection && this.aborted;
   }
}
