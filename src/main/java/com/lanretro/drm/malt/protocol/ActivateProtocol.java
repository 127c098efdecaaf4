/*
 * Activates a license with an activation key. The constructor upper-cases the key. request sets
 * more T8 elements than the account and token variants: a fixed at 1, z from failoverState, and p
 * and h at 0. It builds the tail from the wrap info template formatted with the key. The stored
 * transaction id is added only when the key matches the stored license's key, followed by the
 * Android id hash. The request is encoded with a CRC32 checksum and sent. The reply passes the
 * same checks as the other protocols: return code, status 0 or 1, signature, presence of n2o and
 * the echoed seed. The class has no addHeaders override, so only the base headers are sent.
 */
package com.lanretro.drm.malt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.lanretro.crypto.t8.Base16;
import com.lanretro.crypto.t8.Base64;
import com.lanretro.crypto.t8.T8;
import com.lanretro.drm.malt.license.LicenseInfo;
import com.lanretro.drm.malt.license.LicenseManager;
import com.lanretro.drm.malt.license.LicenseUtil;
import com.lanretro.symlog.SymLog;

import java.util.Locale;

public class ActivateProtocol extends Protocol {

	public final T8 t8 = new T8();

	public final String activationKey;

	/**
	 * activationKey must be non-null, because toUpperCase is called on it. For example, "ab-12" is
	 * stored as "AB-12".
	 */
	public ActivateProtocol(Context ctx, String requestBaseUrl, String activationKey) {
		super(requestBaseUrl);
		t8.init();

		this.context = ctx;
		this.activationKey = activationKey.toUpperCase(Locale.US);
	}

	public String getActivationKey() {
		return activationKey;
	}

	@Override
	public final void request(String baseUrl, /* inout */ Response reply) {
		t8.init();

		// random seed, expected back unchanged in the reply
		t8.setElement(T8.Element.s, random.nextInt(0x0FFFFFFF));
		t8.setElement(T8.Element.r, random.nextInt(0x0FFFFFFF));
		t8.setElement(T8.Element.a, 1);
		// failoverState is inherited from Protocol and is sent as element z.
		t8.setElement(T8.Element.z, failoverState);
		t8.setElement(T8.Element.pid,
				Base16.btoi(LicenseManager.getInstance().getLicenseWrapInfo().getProductId()));
		t8.setElement(T8.Element.p, 0);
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
		t8.setElement(T8.Element.h, 0);

		// Without mid no endpoint id can be generated, so the request stops here with code 7.
		if (mid == null) {
			SymLog.e("ActivateProtocol", "null mid");
			reply.setReturnCode(7);
			SymLog.e("ActivateProtocol", "request is empty. this is bad.");
			return;
		}

		LicenseUtil.generateOLPEndpointID(t8, mid);

		String androidIdHash = LicenseUtil.getAndroidIdHash(context);

		if (androidIdHash == null) {
			SymLog.e("ActivateProtocol", "null android id hash");
			reply.setReturnCode(8);
			SymLog.e("ActivateProtocol", "request is empty. this is bad.");
			return;
		}

		// -- tail
		StringBuffer buffer = new StringBuffer();

		String fmt = LicenseManager.getInstance().getLicenseWrapInfo().getTemplateBase();
		String input = LicenseManager.getInstance().getLicenseWrapInfo().getTemplateInput();

		// The first tail segment is the template base and input formatted with the upper-cased
		// activation key.
		buffer.append(LicenseUtil.getBaseFormat(fmt, input, getActivationKey()));

		buffer.append("&");
		LicenseInfo licenseInfo = LicenseManager.getInstance().getLicenseInfo();
		String activationKey = getActivationKey();
		// The comparison ignores case, since the stored key may differ only in case. With no match
		// the transaction segment stays empty, giving "base&&hash". With a match it gives
		// "base&txn&hash".
		if (activationKey.equalsIgnoreCase(licenseInfo.getActivationKey())) {
			String transactionId = licenseInfo.getTransactionId();
			buffer.append(transactionId);
		}
		buffer.append("&").append(androidIdHash);

		String tail = buffer.toString();
		// The tail bytes use the default charset, and their byte length is passed with them.
		t8.setBytes(T8.Element.tail, tail.getBytes(), tail.getBytes().length);
		t8.setElement(T8.Element.c, 0);

		// The buffer is replaced because the tail is already in t8; the request text starts fresh
		// from the encoded form.
		buffer = new StringBuffer();

		buffer.append(t8.encode("/8800122/$6-s~5-r/~1-a/#0-z/^3C^3-P~5-p/~1-e~5-m~1-v/"
				+ "~3-S^3-V/@0h~5-g~5-u~5-x~5-y@6-c/", T8.ChkAlgorithm.CRC32));

		appendDeviceInfo(buffer);
		LicenseUtil.printT8("ACTIVATE_2012_8800122_TEMPLATE", t8);

		String request = buffer.toString();

		if (TextUtils.isEmpty(request)) {
			SymLog.e("ActivateProtocol", "request is empty. this is bad.");
			return;
		}

		fetchUrl(baseUrl + request, reply);

		if (reply.getReturnCode() != 0) {
			SymLog.d("ActivateProtocol", "returnCode=" + reply.getReturnCode());
			return;
		}

		// Only statuses 0 and 1 proceed. Any other status returns with the return code still 0.
		if (reply.getStatus() != 0
				&& 1 != reply.getStatus()) {
			SymLog.d("ActivateProtocol", "status=" + reply.getStatus());
			return;
		}

		if (!verifySignature(reply)) {
			SymLog.e("ActivateProtocol", "invalid signed structure");
			reply.setReturnCode(5);
			return;
		}

		T8 o2f = reply.getN2o();

		if (o2f == null) {
			SymLog.e("ActivateProtocol", "n2o not available)");
			reply.setReturnCode(5);
			return;
		}

		// A differing echoed seed means the reply does not belong to this request, so code 5 is
		// set.
		if (o2f.getElement(T8.Element.s) != t8.getElement(T8.Element.s)) {
			SymLog.d("ActivateProtocol",
					"seeds don't match " + o2f.getElement(T8.Element.s) + " "
							+ t8.getElement(T8.Element.s));
			reply.setReturnCode(5);
			return;
		}

		reply.debugPrintN2o("activate", o2f);

		// The remaining days come from element d of the verified reply.
		int subscriptionDaysRemaining = o2f.getElement(T8.Element.d);
		reply.setSubscriptionRemainingDays(subscriptionDaysRemaining);
	}
}
