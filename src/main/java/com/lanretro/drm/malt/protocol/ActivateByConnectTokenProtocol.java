/*
 * Activates by connect token, following the same flow as the account-based protocol. The token is
 * placed in the tail in place of an account id, and a different encoding layout is used.
 * addHeaders sends the machine id header only when the base headers succeeded and mid is set.
 * request builds the T8 from fresh random seeds and license wrap info, sends it, and validates the
 * reply in order: return code, status, signature, presence of n2o, then the echoed seed. Only then
 * does it record the remaining subscription days.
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

public class ActivateByConnectTokenProtocol extends Protocol {

	public final T8 t8 = new T8();

	public final String connectToken;
	
	public ActivateByConnectTokenProtocol(Context ctx, String requestBaseUrl, String connectToken) {
		super(requestBaseUrl);
		t8.init();

		this.context = ctx;
		this.connectToken = connectToken;
	}

	@Override
	public final void addHeaders(HashMap headers, /* inout */ Response reply) {
		super.addHeaders(headers, reply);

		// Returns early on a base-class failure, so a nonzero code from super is never replaced by
		// 7.
		if (reply.getReturnCode() != 0) {
			return;
		}

		if (mid == null) {
			SymLog.e("ActivateByConnectTokenProto", "null mid");
			reply.setReturnCode(7);
			return;
		}

		headers.put("X-Symc-Machine-Id", mid);
	}

	@Override
	public final void request(String baseUrl, /* inout */ Response reply) {
		// t8 is a field, so each call starts from a fresh init before any element is set.
		t8.init();

		// random seed, expected back unchanged in the reply
		t8.setElement(T8.Element.s, random.nextInt(0x0FFFFFFF));
		// Both values fall in 0 to 268435454; only s is compared against the reply later.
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

		// A null mid stops the request with code 7 before any network call is made.
		if (mid == null) {
			SymLog.e("ActivateByConnectTokenProto", "null mid");
			reply.setReturnCode(7);
			SymLog.e("ActivateByConnectTokenProto", "request is empty. this is bad.");
			return;
		}

		LicenseUtil.generateOLPEndpointID(t8, mid);

		String androidIdHash = LicenseUtil.getAndroidIdHash(context);
		if (androidIdHash == null) {
			SymLog.e("ActivateByConnectTokenProto", "null android id hash");
			reply.setReturnCode(8);
			SymLog.e("ActivateByConnectTokenProto", "request is empty. this is bad.");
			return;
		}

		// -- tail
		String tail = connectToken + "&" + androidIdHash;
		// The tail has the form "connectToken&androidIdHash". A null connectToken would be written
		// as the text "null".
		t8.setBytes(T8.Element.tail, tail.getBytes(), tail.getBytes().length);
		t8.setElement(T8.Element.c, 0);

		StringBuffer buffer = new StringBuffer();

		// Encodes t8 under this protocol's own layout string with a CRC32 checksum. Device info is
		// appended after it in the same buffer.
		buffer.append(t8.encode("/228228131/$6-s~5-r/^3C^3-P/~1-e~5-m~1-v/~3-S^3-V/"
				+ "~5-g~5-u~5-x~5-y@6-c/", T8.ChkAlgorithm.CRC32));

		appendDeviceInfo(buffer);
		LicenseUtil.printT8("ACTIVATE_BY_TOKEN_2013_228228131_TEMPLATE", t8);

		String request = buffer.toString();

		if (TextUtils.isEmpty(request)) {
			SymLog.e("ActivateByConnectTokenProto", "request is empty. this is bad.");
			return;
		}

		fetchUrl(baseUrl + request, reply);

		if (reply.getReturnCode() != 0) {
			SymLog.d("ActivateByConnectTokenProto",
					"returnCode=" + reply.getReturnCode());
			return;
		}

		// Statuses 0 and 1 both continue to validation. Others end the call without changing the
		// return code.
		if (reply.getStatus() != 0
				&& 1 != reply.getStatus()) {
			SymLog.d("ActivateByConnectTokenProto", "status=" + reply.getStatus());
			return;
		}

		// The signature is verified before n2o is read, so unsigned reply data is never used.
		if (!verifySignature(reply)) {
			SymLog.e("ActivateByConnectTokenProto", "invalid signed structure");
			reply.setReturnCode(5);
			return;
		}

		T8 o2f = reply.getN2o();

		if (o2f == null) {
			SymLog.d("ActivateByConnectTokenProto", "n2o not available)");
			reply.setReturnCode(5);
			return;
		}

		if (o2f.getElement(T8.Element.s) != t8.getElement(T8.Element.s)) {
			SymLog.d("ActivateByConnectTokenProto", "seeds don't match "
					+ o2f.getElement(T8.Element.s) + " "
					+ t8.getElement(T8.Element.s));
			reply.setReturnCode(5);
			return;
		}

		reply.debugPrintN2o("activate", o2f);

		// Element d of the reply is taken as the remaining subscription days.
		int subscriptionDaysRemaining = o2f.getElement(T8.Element.d);
		reply.setSubscriptionRemainingDays(subscriptionDaysRemaining);
	}
}
