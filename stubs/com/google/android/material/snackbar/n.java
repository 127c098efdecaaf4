// Stand-in for the shrunk helper class com.google.android.material.snackbar.n (no such class is served): the
// browser-role calls of RoleManager that ActivityUtils makes through it, with only the members it uses.
package com.google.android.material.snackbar;

import android.app.role.RoleManager;
import android.content.Intent;

public final class n {
    private n() {
    }

    /** Whether the system offers the default-browser role. */
    public static boolean z(RoleManager roleManager) {
        return roleManager.isRoleAvailable(RoleManager.ROLE_BROWSER);
    }

    /** Whether this app holds the default-browser role. */
    public static boolean D(RoleManager roleManager) {
        return roleManager.isRoleHeld(RoleManager.ROLE_BROWSER);
    }

    /** The system's request for the default-browser role. */
    public static Intent h(RoleManager roleManager) {
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_BROWSER);
    }
}
