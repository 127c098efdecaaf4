// Stand-in for the browser engine's (Chromium) ui.permissions.PermissionCallback.
package org.chromium.ui.permissions;

public interface PermissionCallback {
    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
