package com.lanretro.drm.malt.license;

/**
 * Told on the main looper whenever LicenseManager's licence state changes
 * (LicenseManager.addObserver / removeObserver).
 */
public interface LicenseObserver {
	void onLicenseChanged();
}
