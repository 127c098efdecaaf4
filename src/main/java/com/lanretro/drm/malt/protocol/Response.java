/*
 * Holds the outcome of one license-server exchange: header values and name=value body pairs
 * captured by parseSasResponse, a numeric return code, and a subscription-days count that callers
 * set. Typed getters read the body map by the key constants below. Numbers go through
 * getDataValueAsLong, where -1 stands for both a missing and an unparsable value, and booleans go
 * through getDataValueAsBoolean. getN2o decodes the N2OV5 body field into a T8 and keeps it only
 * if it passes a CRC32 check; getSasFlags and hasSasFlags decode afresh on every call. reset
 * empties both maps and restores the return code, but leaves subscriptionRemainingDays as it was.
 */
package com.lanretro.drm.malt.protocol;

import android.text.TextUtils;

import com.google.android.gms.internal.mlkit_vision_camera.a_2;
import com.google.gson.annotations.SerializedName;
import com.lanretro.crypto.t8.Base64;
import com.lanretro.crypto.t8.T8;
import com.lanretro.drm.malt.license.LicenseManager;
import com.lanretro.drm.malt.license.LicenseUtil;
import com.lanretro.symlog.SymLog;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class Response {

    public static final String ACTIVATION_KEY = "ACTIVATIONKEY";

    public static final String CAT64 = "CAT64";

    public static final String DSTATUS = "DSTATUS";

    public static final String FAILOVER = "FO";

    public static final String LICENSE_CONSUMER_FLAGS = "LCFLAGS";

    public static final String LO_LICENSE_VALIDTITY_ABSOLUTE_DAYS = "LO.32";

    public static final String LO_LICENSE_VALIDTITY_EARLY_SYNC_DAYS = "LO.34";

    public static final String LO_LICENSE_VALIDTITY_ENABLED = "LO.31";

    public static final String LO_LICENSE_VALIDTITY_GRACE_DAYS = "LO.33";

    public static final String LO_POST_ACTIVATION_GRACE_DAYS = "LO.20";

    public static final String LO_SUBSCRIPTION_VALIDTITY_ENABLED = "LO.30";
    public static final String LO_SUB_WARNING_SERVICE_FLAG = "LO.27";
    public static final String LO_SUPPRESS_SUBSCRIPTION_WARNINGS = "LO.61";

    public static final String N2O_V5 = "N2OV5";

    public static final String OLP_ACCOUNT_ID = "OLPACCID";
    public static final String PAID_UNTIL_DATE = "PUDATE";
    public static final String PARTNER_ID = "VENDORID";
    public static final String PARTNER_NAME = "VENDORNAME";
    public static final String PARTNER_UNIT_ID = "PUID";
    public static final String PARTNER_UNIT_NAME = "PUNAME";
    public static final String POP = "POP";
    public static final String PRODUCT_LINE_ID = "PLID";
    public static final String PSN = "PRODUCTSERIAL";
    public static final String SEAT_COUNT = "SEATCOUNT";
    public static final String SEAT_KEY = "SEATKEY";
    public static final String SERVER = "Server";

    public static final String SKU_F = "VSKUF";
    public static final String SKU_P = "VSKUp";
    public static final String SKUP_LICENSE_TYPE = "SKUPLICENSETYPE";
    public static final String STATUS = "STATUS";
    public static final String TRANSACTION_ID = "TRANS";

    public static final String XSIG = "X-Sig";

    /**
     * Gson reads and writes each of these fields under its annotation string rather than its Java
     * name, so JSON written earlier maps back only while the key string stays unchanged; renaming
     * the Java field is harmless.
     */
    @SerializedName("E0DAFDD3-6F2B-4F59-9AFE-3B4F6F5E2FFE")
    private HashMap<String, String> headers = new HashMap<String, String>();

    @SerializedName("2B8C83A6-8FB0-489B-901C-AC590DD25C6A")
    private HashMap<String, String> data = new HashMap<String, String>();

    /**
     * Starts at 1, and reset restores 1. SubscriptionSyncProtocol.request stops unless it reads 0
     * after fetchUrl, so the default means no success has been recorded.
     */
    @SerializedName("6CD0CAC4-9C65-43BC-AEC3-02CE41F79A0E")
    private int returnCode = 1;

    /**
     * Parsing never fills this; only the copy constructor and setSubscriptionRemainingDays write
     * it.
     */
    @SerializedName("CFE6C5E1-C64D-41D7-A478-40801ECE969D")
    private long subscriptionRemainingDays;

    public Response() {}

    /**
     * Both maps are copied into new HashMaps, so a later put or clear on either instance does not
     * show up in the other.
     */
    public Response(Response r) {
        this.headers = new HashMap<String, String>(r.headers);
        this.data = new HashMap<String, String>(r.data);
        this.returnCode = r.returnCode;
        this.subscriptionRemainingDays = r.getSubscriptionRemainingDays();
    }

    /**
     * Only logs elements of the given structure under the accId label and changes no state. The
     * last line passes the renewal-count prefix, element n and the log tag to a_2.r.
     */
    public void debugPrintN2o(String accId, T8 n2o) {
        SymLog.d(Response.class.getSimpleName(), "n2o=" + accId);
        SymLog.v(Response.class.getSimpleName(), "Vendor=" + n2o.getElement(T8.Element.vid));
        SymLog.v(Response.class.getSimpleName(), "Product=" + n2o.getElement(T8.Element.pid));
        SymLog.v(Response.class.getSimpleName(), "Skux=" + n2o.getElement(T8.Element.sid));
        SymLog.d(Response.class.getSimpleName(), "SAS Flags=" + n2o.getElement(T8.Element.k));
        SymLog.v(Response.class.getSimpleName(), "Subscription Id=" + n2o.getElement(T8.Element.b));
        SymLog.d(Response.class.getSimpleName(), "Subscription Days Remaining=" + n2o.getElement(T8.Element.d));
        SymLog.v(Response.class.getSimpleName(), "License Days Remaining=" + n2o.getElement(T8.Element.l));
        SymLog.v(Response.class.getSimpleName(), "External Seat Count=" + n2o.getElement(T8.Element.e));
        StringBuilder builder = new StringBuilder("Renewal Count=");
        a_2.r(n2o, T8.Element.n, builder, Response.class.getSimpleName());
    }

    public String getActivationKey() {
        return this.getDataValue(ACTIVATION_KEY);
    }

    /**
     * Returns null when CAT64 is absent; otherwise the field's text is turned into bytes with the
     * platform default charset and decoded by Base64.b64dec.
     */
    public byte[] getCat() {
        String raw = getDataValue(CAT64);
        if (raw == null) {
            return null;
        }

        return Base64.b64dec(raw.getBytes());
    }

    public int getDSStatus() {
        return (int) this.getDataValueAsLong(DSTATUS);
    }

    public HashMap<String, String> getData() {
        return this.data;
    }

    public String getDataValue(final String name) {
        return data.get(name);
    }

    /**
     * Only a missing value, an unparsable value or a literal 0 gives false. For example, "2" gives
     * true, "-1" gives false, and "yes" parses to -1 and gives false.
     */
    public boolean getDataValueAsBoolean(String name) {
        long value = getDataValueAsLong(name);
        return (-1L != value) && (0L != value);
    }

    /**
     * Integer.parseInt accepts only whole numbers in int range, so "3000000000" or "1.5" is logged
     * and returns -1, the same result as a missing key. A stored "-1" therefore cannot be told
     * apart from an absent one.
     */
    public long getDataValueAsLong(final String name) {
        final String value = this.getDataValue(name);
        if (value == null) {
            return -1;
        }
        final int intValue;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            SymLog.e(Response.class.getSimpleName(), "NumberFormatException: getDataValueAsLong name=" + name + " value="
                    + value);
            return -1;
        }
        return intValue;
    }

    public String getHeaderValue(final String name) {
        return headers.get(name);
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public long getLicenseValidityDaysAbsolute() {
        return getDataValueAsLong(LO_LICENSE_VALIDTITY_ABSOLUTE_DAYS);
    }

    public long getLicenseValidityEarlySyncDays() {
        return getDataValueAsLong(LO_LICENSE_VALIDTITY_EARLY_SYNC_DAYS);
    }

    public long getLicenseValidityGraceDays() {
        return getDataValueAsLong(LO_LICENSE_VALIDTITY_GRACE_DAYS);
    }

    /**
     * Decodes on every call and builds a new T8 each time. Returns null when the field is missing,
     * when decode reports false, or when the CRC32 check fails, so a non-null result has passed
     * both steps.
     */
    public T8 getN2o() {
        String n2orData = getDataValue(N2O_V5);
        if (n2orData == null) {
            return null;
        }
        T8 n2o = new T8();
        if (n2o.decode("^6-r~3C&4-V~5-s^6-k~5-d^3-P~2-S%3-b%3-e~5-n~5-l", n2orData.getBytes())) {
            if (n2o.check(T8.ChkAlgorithm.CRC32)) {
                return n2o;
            }
        }
        return null;
    }

    public Date getPaidUntilDate() {
        return LicenseUtil.getFormattedDate(getDataValue(PAID_UNTIL_DATE));
    }

    public long getPartnerId() {
        return getDataValueAsLong(PARTNER_ID);
    }

    public String getPartnerName() {
        return getDataValue(PARTNER_NAME);
    }

    public String getPartnerUnitId() {
        return getDataValue(PARTNER_UNIT_ID);
    }

    public String getPartnerUnitName() {
        return getDataValue(PARTNER_UNIT_NAME);
    }

    public String getPop() {
        return getDataValue(POP);
    }

    public long getPostActivationGraceDays() {
        return getDataValueAsLong(LO_POST_ACTIVATION_GRACE_DAYS);
    }

    public long getProductLineId() {
        return getDataValueAsLong(PRODUCT_LINE_ID);
    }

    public String getProductSerial() {
        return getDataValue(PSN);
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    /**
     * Returns 0 both when no valid structure exists and when element k is zero; use hasSasFlags to
     * tell these apart.
     */
    public long getSasFlags() {
        T8 n2o = this.getN2o();
        if (n2o == null) {
            return 0;
        }
        return n2o.getElement(T8.Element.k);
    }

    public long getSeatCount() {
        return getDataValueAsLong(SEAT_COUNT);
    }

    public String getSeatKey() {
        return getDataValue(SEAT_KEY);
    }

    public String getSkuCurrent() {
        return getDataValue(SKU_P);
    }

    public String getSkuFamily() {
        return getDataValue(SKU_F);
    }

    public int getSkupLicenseType() {
        return (int) this.getDataValueAsLong(SKUP_LICENSE_TYPE);
    }

    /**
     * An absent or unparsable STATUS yields -1, which SubscriptionSyncProtocol.request rejects
     * because it accepts only 0 and 1.
     */
    public int getStatus() {
        return (int) getDataValueAsLong(STATUS);
    }

    public long getSubscriptionRemainingDays() {
        return subscriptionRemainingDays;
    }

    public String getTransactionId() {
        return getDataValue(TRANSACTION_ID);
    }

    public boolean hasDataValue(String name) {
        return data.containsKey(name);
    }

    /**
     * Tests only whether the key is present, so a stored "0" counts here, while
     * isLicenseValidityEnabled returns false for it.
     */
    public boolean hasLicenseValidityEnabled() {
        String value = getDataValue(LO_LICENSE_VALIDTITY_ENABLED);
        return value != null;
    }

    public boolean hasSasFlags() {
        T8 n2o = this.getN2o();
        return n2o != null;
    }

    public boolean isFailover() {
        return getDataValueAsBoolean(FAILOVER);
    }

    public boolean isLicenseValidityEnabled() {
        return getDataValueAsBoolean(LO_LICENSE_VALIDTITY_ENABLED);
    }

    public boolean isSubscriptionValidityEnabled() {
        return getDataValueAsBoolean(LO_SUBSCRIPTION_VALIDTITY_ENABLED);
    }

    /**
     * Returns true only when the Server header decodes, the body is read, and X-Sig verifies over
     * the raw body. Headers are stored first, and body pairs are stored before the signature is
     * checked, so after a false return the maps can already hold values from this reply. Throws
     * IllegalArgumentException for a null connection.
     */
    public boolean parseSasResponse(HttpURLConnection conn) {
        if (conn == null) {
            throw new IllegalArgumentException();
        }

        Map<String, List<String>> fields = conn.getHeaderFields();

        // Keep only the last value of each named header
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            List<String> values = entry.getValue();
            if (values == null || values.isEmpty()) {
                continue;
            }
            String lastVal = values.get(values.size() - 1);

            SymLog.i(Response.class.getSimpleName(), "Response Header: " + entry.getKey() + "=" + lastVal);

            headers.put(entry.getKey(), lastVal);
        }

        // HashMap lookups are case-sensitive, so this finds the header only if the connection
        // reports the key spelled exactly "Server".
        final String serverHeader = this.getHeaderValue(SERVER);
        if (serverHeader == null) {
            SymLog.e(Response.class.getSimpleName(), "server header not found");
        } else {
            SymLog.d(Response.class.getSimpleName(), "server header: " + serverHeader);

            T8 server = new T8();
            // If decode reports false, control skips the body entirely and reaches the failure log
            // below.
            if (server.decode("~2-S.~5-r~3C", serverHeader.getBytes())) {
                // This local String shadows the data field, so this.data below is the map, and
                // data at the signature check is the raw body text.
                String data = LicenseUtil.getResponseString(conn);
                if (data == null) {
                    SymLog.d(Response.class.getSimpleName(), "Unable to parse response");
                    return false;
                }

                // Body is a list of name=value pairs separated by ';'
                StringTokenizer st = new StringTokenizer(data, ";");
                while (st.hasMoreElements()) {
                    String param = (String) st.nextToken();

                    // The split happens at the first '=', so "a=b=c" stores name "a" with value
                    // "b=c". A later pair with the same name overwrites the earlier one.
                    int index = param.indexOf('=');
                    if (-1 == index) {
                        continue;
                    }

                    String name = param.substring(0, index).trim();
                    if (name.length() == 0) {
                        continue;
                    }

                    String value = param.substring(index + 1, param.length()).trim();

                    this.data.put(name, value);

                    SymLog.d(Response.class.getSimpleName(), "name=" + name + " value=" + value);
                }

                // TextUtils.isEmpty treats both a missing header (null) and an empty one as
                // absent.
                String xsig = getHeaderValue(XSIG);
                if (TextUtils.isEmpty(xsig)) {
                    SymLog.e(Response.class.getSimpleName(), "x-sig not found");
                    return false;
                } else {
                    SymLog.d(Response.class.getSimpleName(), "X-Sig=" + xsig);
                    String publicKey = LicenseManager.getInstance().getLicenseWrapInfo().getAuthorizationPublicKey();
                    // The signature is checked over the body exactly as received, as
                    // default-charset bytes, not over the parsed map, so the trimming and skipping
                    // above do not affect it.
                    boolean verified = LicenseUtil.verifySignature(data.getBytes(), xsig, publicKey);
                    if (!verified) {
                        SymLog.e(Response.class.getSimpleName(), "x-sig verification failed");
                        SymLog.e(Response.class.getSimpleName(), "response signature verification failed");
                        return false;
                    } else {
                        SymLog.d(Response.class.getSimpleName(), "x-sig verified successfully");
                    }
                }

                return true;
            }
        }
        SymLog.e(Response.class.getSimpleName(), "Sas server header verification failed");
        return false;
    }

    /**
     * subscriptionRemainingDays is not cleared, so a reused instance keeps the last value set.
     */
    public void reset() {
        this.headers.clear();
        this.data.clear();
        this.returnCode = 1;
    }

    public void setReturnCode(final int returnCode) {
        this.returnCode = returnCode;
    }

    public void setSubscriptionRemainingDays(int subscriptionRemainingDays) {
        this.subscriptionRemainingDays = subscriptionRemainingDays;
    }

    /**
     * Each constant is a distinct single bit, so a combined value such as 0x0005 holds AUTO_RENEW
     * and REGISTERED, and membership is tested with a bitwise AND against getValue().
     */
    public enum SasFlags {
        AUTO_RENEW(0x0001), AUTO_UPGRADE(0x0002), REGISTERED(0x0004), PAY_FAIL(0x0008), OOTW(0x0010), OOTW_OPTIN(
                0x0020), CCAUTH_FAIL(0x0040), SUPPRESS_SUB_ALERTS(0x0080), SUPPRESS_SUBEXPIRE_GRACE(0x0100), EXTERNAL_AR(0x0200),
                DISABLE_VALIDITY_EXPIRE_GRACE(0x0400);

        private long value;

        private SasFlags(final long value) {
            this.value = value;
        }

        public long getValue() {
            return this.value;
        }
    }
}
