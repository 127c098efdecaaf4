package com.lanretro.drm.malt.license;

import com.lanretro.spoc.SPOC;
import com.lanretro.symlog.SymLog;

import java.util.concurrent.TimeUnit;

/**
 * LicenseManager's SPOC callback for its product serial and transaction id channels: a pending
 * message means the licence changed on the server, so the manager syncs at once on its executor.
 */
final class SpocBumpListener implements SPOC.Callback {
	private final LicenseManager manager;

	SpocBumpListener(LicenseManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSPOCMessagePending(String entity, int channel, byte[] payload) {
		SymLog.d("LicenseManager", "SPOC bump for " + entity + " on channel " + channel);
		manager.executor.schedule(manager.new SilentSyncRunnable(), 0, TimeUnit.SECONDS);
	}
}
