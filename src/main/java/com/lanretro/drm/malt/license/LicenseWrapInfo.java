/*
 * Holds the product's licensing settings as seven mutable string properties, each null until its
 * setter runs. Nothing here checks or derives a value, so a reader gets back exactly what was last
 * set. debugLog writes all of them in one debug line through SymLog.
 */
package com.lanretro.drm.malt.license;

import com.lanretro.symlog.SymLog;

/**
 * The product's licensing settings that NortonLicensing.init reads from the packaged properties
 * (vendor, product, SKUs, key templates, the public key that signs the licence server's answers)
 * and hands to LicenseManager.initialize.
 */
public class LicenseWrapInfo {
	private String vendorId;
	private String productId;
	private String skuX;
	private String skuMedia;
	private String templateBase;
	private String templateInput;
	private String authorizationPublicKey;

	public String getVendorId() { return vendorId; }
	public void setVendorId(String vendorId) { this.vendorId = vendorId; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getSkuX() { return skuX; }
	public void setSkuX(String skuX) { this.skuX = skuX; }
	public String getSkuMedia() { return skuMedia; }
	public void setSkuMedia(String skuMedia) { this.skuMedia = skuMedia; }
	public String getTemplateBase() { return templateBase; }
	public void setTemplateBase(String templateBase) { this.templateBase = templateBase; }
	public String getTemplateInput() { return templateInput; }
	public void setTemplateInput(String templateInput) { this.templateInput = templateInput; }
	public String getAuthorizationPublicKey() { return authorizationPublicKey; }
	public void setAuthorizationPublicKey(String authorizationPublicKey) { this.authorizationPublicKey = authorizationPublicKey; }

	/**
	 * The public key's text is never logged. The line shows only "<set>" or "null", so a missing
	 * key can still be told apart from a present one.
	 */
	public void debugLog() {
		SymLog.d("LicenseWrapInfo", "vendorId=" + vendorId + " productId=" + productId + " skuX=" + skuX
				+ " skuMedia=" + skuMedia + " templateBase=" + templateBase + " templateInput=" + templateInput
				+ " publicKey=" + (authorizationPublicKey != null ? "<set>" : "null"));
	}
}
