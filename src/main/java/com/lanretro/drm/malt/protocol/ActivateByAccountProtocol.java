/*
 * Sends an activation request tied to an account id and checks the server's signed reply. The
 * constructor stores the context and account id. addHeaders adds the machine id header after the
 * base headers. request fills the shared T8 with random seeds, product, SKU and vendor ids from
 * LicenseManager's wrap info, and the locale language. It derives an endpoint id from mid, puts
 * "accountId&androidIdHash" into the tail, and encodes everything with a CRC32 checksum, followed
 * by device info. The reply is accepted only when the return code is 0, the status is 0 or 1, the
 * signature verifies, n2o is present and the seed comes back unchanged; the remaining subscription
 * days are then stored on the Response. Failure codes are 7 for no mid, 8 for no Android id hash
 * and 5 for reply validation.
 */
package com.lanretro.drm.malt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.lanretro.crypto.t8.Base16;
import com.lanretro.crypto.t8.Base64;
import com.lanretro.crypto.t8.T8;
import com.lanretro.drm.malt.license.LicenseManager;
import com.lanretro.drm.malt.license.LicenseUtil;
import com.lanretro.symlog.SymLog;

import java.util.HashMap;
import java.util.Locale;

public class ActivateByAccountProtocol extends Protocol {

	public final T8 t8 = new T8();

	public final String accountId;
	
	public ActivateByAccountProtocol(Context ctx, String requestBaseUrl, String accountId) {
		super(requestBaseUrl);
		t8.init();

		this.context = ctx;
		
		this.accountId = accountId;
	}

	@Override
	public final void addHeaders(HashMap headers, /* inout */ Response reply) {
		super.addHeaders(headers, reply);

		// Leaves the return code set by the base class untouched when it already reports a
		// failure.
		if (reply.getReturnCode() != 0) {
			return;
		}

		if (mid == null) {
			SymLog.e("ActivateByAccountProto", "null mid");
			reply.setReturnCode(7);
			return;
		}

		headers.put("X-Symc-Machine-Id", mid);
	}

	@Override
	public final void request(String baseUrl, /* inout */ Response reply) {
		// The same t8 instance is initialised again for each request, not only in the constructor.
		t8.init();

		// random seed, expected back unchanged in the reply
		t8.setElement(T8.Element.s, random.nextInt(0x0FFFFFFF));
		// nextInt(0x0FFFFFFF) yields 0 to 268435454, so both random values stay below 2^28.
		t8.setElement(T8.Element.r, random.nextInt(0x0FFFFFFF));
		t8.setElement(T8.Element.pid,
				Base16.btoi(LicenseManager.getInstance().getLicenseWrapInfo().getProductId()));
		t8.setElement(T8.Element.e,
				Base64.btoi(getLocale().getLanguage().toUpperCase(Locale.US)));
		t8.setElement(T8.Element.m,
				LicenseUtil.getSkuLeft(LicenseManager.getInstance().getLicenseWrapInfo()
						.getSkuMedia()));
		t8.setElement(T8.Element.v,
				LicenseUtil.getSkuRight(LicenseManager.getInstance().getLicenseWrapInfo()
						.getSkuMedia()));
		t8.setElement(T8.Element.sid,
				Base16.btoi(LicenseManager.getInstance().getLicenseWrapInfo().getSkuX()));
		t8.setElement(T8.Element.vid,
				Base16.btoi(LicenseManager.getInstance().getLicenseWrapInfo().getVendorId()));

		// mid is checked only after the elements above are set, but before generateOLPEndpointID,
		// which needs it.
		if (mid == null) {
			SymLog.e("ActivateByAccountProto", "null mid");
			reply.setReturnCode(7);
			SymLog.e("ActivateByAccountProto", "request is empty. this is bad.");
			return;
		}

		LicenseUtil.generateOLPEndpointID(t8, mid);

		String androidIdHash = LicenseUtil.getAndroidIdHash(context);
		if (androidIdHash == null) {
			SymLog.e("ActivateByAccountProto", "null android id hash");
			reply.setReturnCode(8);
			SymLog.e("ActivateByAccountProto", "request is empty. this is bad.");
			return;
		}

		// -- tail
		String tail = accountId + "&" + androidIdHash;
		// For example, "acct42" and hash "ab12" give tail "acct42&ab12". The length passed is the
		// byte count from getBytes with the default charset.
		t8.setBytes(T8.Element.tail, tail.getBytes(), tail.getBytes().length);
		t8.setElement(T8.Element.c, 0);

		StringBuffer buffer = new StringBuffer();

		// Encodes the populated elements according to the layout string, adding a CRC32 checksum.
		// The result becomes the path appended to baseUrl.
		buffer.append(t8.encode("/228292212/$6-s~5-r/^3C^3-P/~1-e~5-m~1-v/~3-S^3-V/"
				+ "~5-g~5-u~5-x~5-y@6-c/", T8.ChkAlgorithm.CRC32));

		appendDeviceInfo(buffer);
		LicenseUtil.printT8("ACTIVATE_BY_ACCOUNT_2012_228292212_TEMPLATE", t8);

		String request = buffer.toString();

		if (TextUtils.isEmpty(request)) {
			SymLog.e("ActivateByAccountProto", "request is empty. this is bad.");
			return;
		}

		fetchUrl(baseUrl + request, reply);

		if (reply.getReturnCode() != 0) {
			SymLog.d("ActivateByAccountProto", "returnCode=" + reply.getReturnCode());
			return;
		}

		// For any status other than 0 or 1, the method returns with the return code still 0, so
		// callers must also inspect the status.
		if (reply.getStatus() != 0
				&& 1 != reply.getStatus()) {
			SymLog.d("ActivateByAccountProto", "status=" + reply.getStatus());
			return;
		}

		if (!verifySignature(reply)) {
			SymLog.e("ActivateByAccountProto", "invalid signed structure");
			reply.setReturnCode(5);
			return;
		}

		T8 o2f = reply.getN2o();

		if (o2f == null) {
			SymLog.d("ActivateByAccountProto", "n2o not available)");
			reply.setReturnCode(5);
			return;
		}

		// The echoed seed s links this reply to this request; a mismatch is treated as a
		// validation failure with code 5.
		if (o2f.getElement(T8.Element.s) != t8.getElement(T8.Element.s)) {
			SymLog.d("ActivateByAccountProto", "seeds don't match "
					+ o2f.getElement(T8.Element.s) + " "
					+ t8.getElement(T8.Element.s));
			reply.setReturnCode(5);
			return;
		}

		reply.debugPrintN2o("activate", o2f);

		int subscriptionDaysRemaining = o2f.getElement(T8.Element.d);
		reply.setSubscriptionRemainingDays(subscriptionDaysRemaining);
	}
}
