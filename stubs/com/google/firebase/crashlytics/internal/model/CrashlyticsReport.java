// Stand-in for Firebase Crashlytics' internal CrashlyticsReport (not served here): a report as key/value text.
package com.google.firebase.crashlytics.internal.model;

import java.util.Map;
import org.json.JSONObject;

public class CrashlyticsReport {
    private final Map<String, String> fields;

    public CrashlyticsReport(Map<String, String> fields) {
        this.fields = fields;
    }

    public String toJson() {
        return new JSONObject(fields).toString();
    }
}
