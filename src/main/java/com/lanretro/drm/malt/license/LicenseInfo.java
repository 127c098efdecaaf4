/*
 * Holds a license's state as a Gson-serialized object made of three parts. A Response supplies
 * most values from its data map by key, a set of Attributes records the activation state, and
 * locally kept times and ids are stored under opaque JSON names. fromJson and toJson move the
 * object to and from JSON with nulls written out, and mergeResponse folds a newer Response into
 * the one already held. Many getters read a data key through getLicenseDataAsLong or
 * getLicenseDataAsString, so a missing or unparsable value comes back as -1 or null rather than as
 * an exception.
 */
package com.lanretro.drm.malt.license;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.lanretro.crypto.t8.Base64;
import com.lanretro.crypto.t8.T8;
import com.lanretro.drm.malt.protocol.Response;
import com.lanretro.symlog.SymLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public final class LicenseInfo
{
	@SerializedName("25E7BDE5-1111-4A3E-BBC5-0E18DFEF1524")
	private Response		response				= new Response();

	/**
	 * This class only reads it in getLegacyResponse and nulls it in clearLegacyResponse; otherwise
	 * it is filled only by loading JSON.
	 */
	@SerializedName("6A03371F-2F3C-4B1E-B435-BF9DCBEF5616")
	@Deprecated
	private Response		legacyResponse			= null;

	@SerializedName("64820b4c-d4bf-47b3-a699-58d7cea8d2a7")
	private String			fingerprint;

	@SerializedName("8C70B003-DE9B-4C46-982E-34B3D0BB9A65")
	private long activationTime /*seconds*/;

	@SerializedName("759860EF-B23A-4C87-8563-D95BB2CB1114")
	private HashSet<Attributes>	attributes;

	@SerializedName("6279A5C5-AC35-4D31-94B6-36BE374481CC")
	private long lastWriteTime; 

	/**
	 * Stored in seconds; the day getters round up in 86400-second days.
	 */
	@SerializedName("2A7D12BE-31EA-4EC9-8013-0BCF41EE9F15")
	private long subscriptionRemainingDaysInSec                                /*seconds*/;

	@SerializedName("9F886AC4-61FA-4541-BC4D-D8530F7A5191")
	private long licenseValidityRemainingDaysInSec                             /*seconds*/;

	@SerializedName("C85509A3-CFDD-4CC4-A0E8-23CFEF9A2FFE")
	private String			vendorId;
	@SerializedName("1918C295-180C-4478-8CFD-E1C4EA52B777")
	private String			productId;
	@SerializedName("49D0C754-259F-4EC3-A349-2731DA5E0D7C")
	private String			skuX;
	@SerializedName("9EAEA276-2E47-4B4A-9EA8-61799E791D2B")
	private String			skuMedia;
	@SerializedName("B9E6D0B6-0E48-406B-A76B-48942584657C")
	private String			endPointId;

	// LC Flags
	// Bit0 (LSB) - Disable VPN
	// Bit1 - Better Product exists

	public enum LcFlag
	{
		/**
		 * bitPosition holds a mask, not a bit index: 0x1 and 0x02 are bits 0 and 1.
		 */
		DISABLE_VPN(0x1), BETTER_PRODUCT_EXISTS(0x02);

		private final long			bitPosition;

		LcFlag(final long bitPos)
		{
			this.bitPosition = bitPos;
		}

		/**
		 * Keeps each flag whose whole mask is set in val; e.g. 3 gives both flags, 2 gives only
		 * BETTER_PRODUCT_EXISTS, and other bits are ignored.
		 */
		public static EnumSet<LcFlag> getFrom(final long val)
		{
			final EnumSet<LcFlag> flagSet = EnumSet.noneOf(LcFlag.class);
			final EnumSet<LcFlag> allFlags = EnumSet.allOf(LcFlag.class);

			for (LcFlag flag : allFlags)
			{
				if ((val & flag.bitPosition) == flag.bitPosition)
				{
					flagSet.add(flag);
				}
			}

			return flagSet;
		}

		/**
		 * Reverse of getFrom(long): ORs the masks together, so an empty set gives 0.
		 */
		public static long getFrom(final EnumSet<LcFlag> aInLcFlags)
		{
			long val = 0;

			for (LcFlag e : aInLcFlags)
			{
				val |= e.bitPosition;
			}

			return val;
		}
	}

	/**
	 * Each value is a single bit; getSkupLicenseType returns the raw int from the data, and this
	 * class does not map it to these constants.
	 */
	public enum SasSkupLicenseType
	{
		TRIALWARE(0x0001),
		ACTIVATION(0x0002),
		SESD(0x0004),
		TRY_DIE(0x0010),
		BETA_ACTIVATION(0x0100),
		SOS (0x0200),
		PPOEM (0x0400),
		LOEM (0x1000),
		CTO (0x2000),
		OO_TRY_BUY (0x4000),
		AUTORIZED_TRIALWARE (0x8000),
		PROVISIONAL (0x10000),
		FREEMIUM (0x20000);
		
		private final int value;

		SasSkupLicenseType(final int val)
		{
			this.value = val;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	public enum Attributes
	{
		/**
		 * A license can hold several of these at once, since they live in a HashSet.
		 */
		NOT_ACTIVATED, ACTIVE, VALIDITY_GRACE, VALIDITY_EXPIRED, POST_ACTIVATION_GRACE, KILLED, EXPIRED;
	}

	/**
	 * A new license starts with only NOT_ACTIVATED. Gson also builds objects through this
	 * constructor, so JSON without an attributes key keeps that default.
	 */
	public LicenseInfo()
	{
		attributes = new HashSet<>();
		attributes.add(Attributes.NOT_ACTIVATED); // default state
	}

	/**
	 * Builds a new attributes set and a new Response from the source, so the two objects do not
	 * share those containers; fingerprint and legacyResponse are not copied and stay null.
	 */
	public LicenseInfo(LicenseInfo inLic)
	{
		this.attributes = new HashSet<>(inLic.attributes);
		this.activationTime = inLic.activationTime;
		this.lastWriteTime = inLic.lastWriteTime;
		this.subscriptionRemainingDaysInSec = inLic.subscriptionRemainingDaysInSec;
		this.licenseValidityRemainingDaysInSec = inLic.licenseValidityRemainingDaysInSec;
		this.vendorId = inLic.vendorId;
		this.productId = inLic.productId;
		this.skuX = inLic.skuX;
		this.skuMedia = inLic.skuMedia;
		this.endPointId = inLic.endPointId;
		this.response = new Response(inLic.response);
	}

	/**
	 * Returns null when Gson rejects the JSON, after logging it, so callers must check the result
	 * for null.
	 */
	public static LicenseInfo fromJson(final String jsonStr)
	{
		Gson gson = new GsonBuilder().serializeNulls().create();

		LicenseInfo info = null;

		try {
			info = gson.fromJson(jsonStr, LicenseInfo.class);
		}
		catch (JsonParseException e) {
			SymLog.e("LicenseInfo", "Exception fromJson:" + e.toString());
		}

		return info;
	}

	/**
	 * serializeNulls writes unset fields as explicit JSON nulls instead of leaving their keys out.
	 */
	public static String toJson(final LicenseInfo info)
	{
		Gson gson = new GsonBuilder().serializeNulls().create();
		return gson.toJson(info);
	}

	public final Response getLegacyResponse()
	{
		return this.legacyResponse;
	}

	/**
	 * Throws on null. With no current response, the argument object itself is kept, so later
	 * merges change that object. Otherwise keys in inResp overwrite the same keys, keys it lacks
	 * are kept, and the return code and subscription days are replaced.
	 */
	public final void mergeResponse(Response inResp)
	{
		if (inResp == null)
			throw new IllegalArgumentException();

		SymLog.d("LicenseInfo", "Merge New Response: Data" + inResp.getData() + ", ReturnCode: " + inResp.getReturnCode()
				+ ", SubscriptionRemainingDays: " + inResp.getSubscriptionRemainingDays());

		if(response == null){
			response = inResp;
		}
		else{
			// Merge Data
			response.getData().putAll(inResp.getData());
			
			// Set Return Code & Subscription Remaining Days
			response.setReturnCode(inResp.getReturnCode());
			// The (int) cast keeps only the low 32 bits of the incoming day count.
			response.setSubscriptionRemainingDays((int)inResp.getSubscriptionRemainingDays());
		}
	}

	public final void setActivationTime(long inActivationTime)
	{
		activationTime = inActivationTime;
	}

	public final void setEndPointId(String endPointId)
	{
		this.endPointId = endPointId;
		SymLog.d("LicenseInfo", "ENDPOINT ID = " + this.endPointId);
	}

	/**
	 * Logs the whole state; subscriptionRemainingDays prints the raw seconds next to the day
	 * count, which is 0 while subscription validity is off.
	 */
	public void debugLog(String inLogMsg)
	{
		SymLog.d("LicenseInfo", "LicenseInfo: " + inLogMsg);

		SymLog.d("LicenseInfo", "CurrentTime="+ ((System.currentTimeMillis() / 1000)));
		SymLog.d("LicenseInfo", "attributes=" + attributes);
		SymLog.d("LicenseInfo", "lastWriteTime=" + lastWriteTime);
		SymLog.d("LicenseInfo", "subscriptionRemainingDays=" + subscriptionRemainingDaysInSec + " " + getSubscriptionRemainingDays());
		SymLog.d("LicenseInfo", "licenseValidityRemainingDays=" + licenseValidityRemainingDaysInSec + " " + getLicenseValidityRemainingDays());

		SymLog.d("LicenseInfo", "sasStatus=" + getSasStatus());
		SymLog.d("LicenseInfo", "sasFlags=" + getSasFlags());
		SymLog.d("LicenseInfo", "lcFlags=" + getLcFlags());
		SymLog.d("LicenseInfo", "subscriptionValidityEnabled=" + isSubscriptionValidityEnabled());

		// PUDATE is parsed again on each getPaidUntilDate call; the fixed pattern, US locale and
		// GMT zone keep the printed date the same on every device.
		if (getPaidUntilDate() != null) {
			final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			SymLog.d("LicenseInfo", "PUDATE=" + sdf.format(getPaidUntilDate()));
		}
		else {
			SymLog.d("LicenseInfo", "PUDATE=null");
		}

		// the activation key is a secret, only its presence is logged
		SymLog.v("LicenseInfo", "activationKey=" + (getActivationKey() != null ? "<redacted>" : "null"));
		SymLog.d("LicenseInfo", "vendorId=" + vendorId);
		SymLog.v("LicenseInfo", "productId=" + productId);
		SymLog.v("LicenseInfo", "skuX=" + skuX);
		SymLog.v("LicenseInfo", "skuProduct=" + getSkuCurrent());
		SymLog.v("LicenseInfo", "skuFamily=" + getSkuFamily());
		SymLog.v("LicenseInfo", "skuMedia=" + skuMedia);
		SymLog.v("LicenseInfo", "productSerial=" + getProductSerial());
		SymLog.v("LicenseInfo", "seatCount=" + getSeatCount());
		SymLog.v("LicenseInfo", "endPointId=" + endPointId);
		SymLog.v("LicenseInfo", "transactionId=" + getTransactionId());
	}

	public final void setFingerprint(final String inFingerprint)
	{
		fingerprint = inFingerprint;
	}

	public final void setLastWriteTime(long inLastWriteTime)
	{
		lastWriteTime = inLastWriteTime;
	}

	public final void setLicenseValidityRemainingDaysInSec(long inLicenseValidityRemainingDays)
	{
		licenseValidityRemainingDaysInSec = inLicenseValidityRemainingDays;
	}

	public String getActivationKey()
	{
		return getLicenseDataAsString("ACTIVATIONKEY");
	}

	public long getActivationTime()
	{
		return activationTime;
	}

	/**
	 * Returns the live set, so a caller's changes change this license's state.
	 */
	public HashSet<Attributes> getAttributes()
	{
		return attributes;
	}

	/**
	 * Base64-decodes the CAT64 data value; null when the key is absent.
	 */
	public byte[] getCat()
	{
		final String catStr = getLicenseDataAsString("CAT64");
		if (catStr == null) {
			return null;
		}
		return Base64.b64dec(catStr.getBytes());
	}

	public String getEndPointId()
	{
		return endPointId;
	}

	public String getFingerprint()
	{
		return fingerprint;
	}

	public long getLastWriteTime()
	{
		return lastWriteTime;
	}

	/**
	 * -1 has every bit set, so without this check getFrom would report every flag for a missing
	 * key.
	 */
	public Set<LcFlag> getLcFlags()
	{
		final long val = getLicenseDataAsLong("LCFLAGS");

		if (val == -1) // Failed or Invalid
		{
			return LcFlag.getFrom(0);
		}
		return LcFlag.getFrom(val);
	}

	/**
	 * True for any value other than 0 and -1, so a missing or unparsable key reads as false and
	 * "2" reads as true.
	 */
	public boolean getLicenseDataAsBoolean(String name)
	{
		long i = getLicenseDataAsLong(name);

		if (-1 != i && 0 != i) return true;
		else return false;
	}

	/**
	 * Parses with Integer.parseInt, so the result always fits in an int. Absent keys, non-numbers
	 * and values beyond the int range all give -1, and only the parse failures are logged. A
	 * stored "-1" cannot be told apart from a missing key.
	 */
	public long getLicenseDataAsLong(String name)
	{
		final String value = response.getDataValue(name);
		if (value == null)
			return -1;

		int i = -1;

		try {
			i = Integer.parseInt(value);
			return (long) i;
		}
		catch (NumberFormatException e) {
			SymLog.e("LicenseInfo", "NumberFormatException: getDataValueAsLong name=" + name + " value=" + value);
			return -1;
		}
	}

	public String getLicenseDataAsString(String name)
	{
		return response.getDataValue(name);
	}

	public long getLicenseValidityDaysAbsolute()
	{
		return getLicenseDataAsLong("LO.32"); // Number of days for LV Absolute
	}

	public long getLicenseValidityEarlySyncDays()
	{
		return getLicenseDataAsLong("LO.34"); // Number of days for LV Early Sync
	}

	public long getLicenseValidityGraceDays()
	{
		return getLicenseDataAsLong("LO.33"); // Number of grace days for LV
	}

	/**
	 * Rounds part days up: 90000 s gives ceil(1.04) = 2, 0 gives 0, and -90000 gives -1.
	 */
	public long getLicenseValidityRemainingDays()
	{
		return (long) Math.ceil((double) licenseValidityRemainingDaysInSec / (24*60*60));
	}

	public long getLicenseValidityRemainingDaysInSec()
	{
		return licenseValidityRemainingDaysInSec;
	}

	public String getOLPAccountID()
	{
		return response.getDataValue("OLPACCID");
	}

	public Date getPaidUntilDate()
	{
		return LicenseUtil.getFormattedDate(getLicenseDataAsString("PUDATE"));
	}

	public long getPartnerId()
	{
		return getLicenseDataAsLong("VENDORID");
	}

	public String getPartnerName()
	{
		return getLicenseDataAsString("VENDORNAME");
	}

	public String getPartnerUnitName()
	{
		return response.getDataValue("PUNAME");
	}

	public String getPop()
	{
		return response.getDataValue("POP");
	}

	public long getPostActivationGraceDays()
	{
		return getLicenseDataAsLong("LO.20"); // Number of PAG days from json
	}

	public String getProductId()
	{
		return productId;
	}

	public long getProductLineId()
	{
		return getLicenseDataAsLong("PLID");
	}

	public String getProductSerial()
	{
		return getLicenseDataAsString("PRODUCTSERIAL");
	}

	public Response getResponse()
	{
		return response;
	}

	/**
	 * 0 when getN2o returns null, so the flag checks in shouldSuppressSubscriptionWarning then see
	 * no bits.
	 */
	public long getSasFlags()
	{
		T8 t8 = response.getN2o();
		if (t8 == null)
			return 0;
		else
			return t8.getElement(T8.Element.k);

	}

	public int getSasStatus()
	{
		return (int) getLicenseDataAsLong("STATUS");
	}

	public long getSeatCount()
	{
		return getLicenseDataAsLong("SEATCOUNT");
	}

	public String getSeatKey()
	{
		return getLicenseDataAsString("SEATKEY");
	}

	public String getSkuCurrent()
	{
		return getLicenseDataAsString("VSKUp");
	}

	public String getSkuFamily()
	{
		return getLicenseDataAsString("VSKUF");
	}

	public String getSkuMedia()
	{
		return skuMedia;
	}

	public String getSkuX()
	{
		return skuX;
	}

	public int getSkupLicenseType()
	{
		return (int) getLicenseDataAsLong("SKUPLICENSETYPE");
	}

	/**
	 * Returns 0 while LO.30 reads false, whatever seconds are stored; otherwise it rounds up like
	 * getLicenseValidityRemainingDays.
	 */
	public long getSubscriptionRemainingDays()
	{
		if ( !isSubscriptionValidityEnabled() ) {
			return 0;
		}
		return (long) Math.ceil((double) subscriptionRemainingDaysInSec / (24*60*60));
	}

	public long getSubscriptionRemainingDaysInSec()
	{
		if ( !isSubscriptionValidityEnabled() ) {
			return 0;
		}
		return subscriptionRemainingDaysInSec;
	}

	public String getTransactionId()
	{
		return getLicenseDataAsString("TRANS");
	}

	public String getVendorId()
	{
		return vendorId;
	}

	public final void setProductId(String productId)
	{
		this.productId = productId;
	}

	/**
	 * Data getters dereference response, so it must be non-null before they run; mergeResponse
	 * accepts a null response and adopts the next one passed in.
	 */
	public final void setResponse(Response response)
	{
		this.response = response;
	}

	/**
	 * Only checks that NOT_ACTIVATED is absent, so an empty attributes set counts as activated.
	 */
	public boolean isActivated()
	{
		return !isNotActivated();
	}

	public boolean isActive()
	{
		return attributes.contains(Attributes.ACTIVE);
	}

	public boolean isExpired()
	{
		return attributes.contains(Attributes.EXPIRED);
	}

	public boolean isKilled()
	{
		return attributes.contains(Attributes.KILLED);
	}

	public boolean isLicenseValidityEnabled()
	{
		return getLicenseDataAsBoolean("LO.31"); // Is license validity enabled
	}

	public boolean isNotActivated()
	{
		 return attributes.contains(Attributes.NOT_ACTIVATED);
	}

	public boolean isPostActivationGrace()
	{
		 return attributes.contains(Attributes.POST_ACTIVATION_GRACE);
	}

	public boolean isSubscriptionValidityEnabled()
	{
		return getLicenseDataAsBoolean("LO.30"); // Is subscription validity enabled
	}

	/**
	 * Statuses 1 and 16 count as trial; a missing STATUS reads as -1 and does not.
	 */
	public boolean isTrial()
	{
		return (1 == getSasStatus() || 16 == getSasStatus());
	}

	public boolean isValidityExpired()
	{
		return attributes.contains(Attributes.VALIDITY_EXPIRED);
	}

	public boolean isValidityGrace()
	{
		return attributes.contains(Attributes.VALIDITY_GRACE);
	}

	public final void setSkuMedia(String skuMedia)
	{
		this.skuMedia = skuMedia;
	}

	public final void setSkuX(String skuX)
	{
		this.skuX = skuX;
	}

	public final void setSubscriptionRemainingDaysInSec(long inSubscriptionRemainingDays)
	{
		subscriptionRemainingDaysInSec = inSubscriptionRemainingDays;
	}

	public final void clearLegacyResponse()
	{
		legacyResponse = null;
	}

	public final void setVendorId(final String vendorId)
	{
		this.vendorId = vendorId;
	}

	/**
	 * Suppresses only when LO.27 equals 1, and then only if the SUPPRESS_SUB_ALERTS bit is set in
	 * the SAS flags or LO.61 equals 1; a missing key reads as -1 and never matches.
	 */
	public boolean shouldSuppressSubscriptionWarning()
	{
		boolean shouldSuppress = false;

		if (1 == getLicenseDataAsLong("LO.27")) {
			if ((getSasFlags() & Response.SasFlags.SUPPRESS_SUB_ALERTS.getValue()) != 0 || 1 == getLicenseDataAsLong("LO.61")) {
				shouldSuppress = true;	
			}
		}

		return shouldSuppress;
	}
}
