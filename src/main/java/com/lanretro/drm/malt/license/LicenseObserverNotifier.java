package com.lanretro.drm.malt.license;

import com.lanretro.symlog.SymLog;

import java.util.ArrayList;

/**
 * Posted to the main looper by LicenseManager.ObserverNotifyRunnable: tells every registered
 * observer that the licence changed. It works on a copy of the list, so an observer may remove
 * itself while being told.
 */
final class LicenseObserverNotifier implements Runnable {
	private final LicenseManager.ObserverNotifyRunnable source;

	LicenseObserverNotifier(LicenseManager.ObserverNotifyRunnable source) {
		this.source = source;
	}

	@Override
	public void run() {
		LicenseManager manager = LicenseManager.getInstance();
		ArrayList<LicenseObserver> observers;
		synchronized (manager.observers) {
			observers = new ArrayList<LicenseObserver>(manager.observers);
		}
		SymLog.d("LicenseManager", "notify " + observers.size() + " observers");
		for (LicenseObserver observer : observers) {
			observer.onLicenseChanged();
		}
	}
}
