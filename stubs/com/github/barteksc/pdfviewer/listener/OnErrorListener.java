// Stand-in for android-pdf-viewer's OnErrorListener (com.github.barteksc, not served here).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
