// Stand-in for an internal class of Adobe mobile core v1 (not served here), with only what
// ConfigurationListenerBootEvent uses.
package com.adobe.marketing.mobile;

import android.content.SharedPreferences;

class AndroidDataStore implements LocalStorageService.DataStore {
    final SharedPreferences a;

    AndroidDataStore(SharedPreferences preferences) {
        a = preferences;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return a.getString(key, defaultValue);
    }
}
