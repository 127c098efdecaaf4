/*
 * On each locale-change callback, reads Locale.getDefault() at that moment and posts it to the
 * shared AppVM.locales holder.
 */
package com.torbelix.android.repo;

import com.torbelix.android.utils.LocaleCenter;

import java.util.Locale;

public final class LocaleChangeListener implements LocaleCenter.Callback {
	@Override
	public final void onLocaleChanged() {
		AppVM.locales.postValue(Locale.getDefault());
	}
}
