// Stand-in for android-pdf-viewer's OnLoadCompleteListener (com.github.barteksc, not served here).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
