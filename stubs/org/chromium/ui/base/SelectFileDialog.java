// Stand-in for the browser engine's (Chromium) SelectFileDialog (<input type=file>): keeps the files chosen
// and whether the storage permission was granted.
package org.chromium.ui.base;

import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.List;

public class SelectFileDialog {
    private final List<Object> selectedFiles = new ArrayList<>();
    private boolean permissionGranted;

    public List<Object> getSelectedFiles() {
        return selectedFiles;
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    /** Permission answer: granted when every result is granted. */
    public static void b(SelectFileDialog dialog, String[] permissions, int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        dialog.permissionGranted = granted;
    }

    /** The files the user picked. */
    public static void e(SelectFileDialog dialog, List<?> files) {
        dialog.selectedFiles.clear();
        dialog.selectedFiles.addAll(files);
    }
}
