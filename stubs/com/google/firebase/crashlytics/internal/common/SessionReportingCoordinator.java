// Stand-in for Firebase Crashlytics' internal SessionReportingCoordinator (not served here): a tells whether
// a report's send task succeeded. No reports are made here.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

public class SessionReportingCoordinator {
    public static boolean a(SessionReportingCoordinator coordinator, Task<?> task) {
        return task.isSuccessful();
    }
}
