// Stand-in for android-pdf-viewer's OnTapListener (com.github.barteksc, not served here).
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
