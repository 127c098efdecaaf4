// Stand-in for pdfium-android's PdfDocument.Meta and .Bookmark (com.shockwave.pdfium, not served here), the
// document facts that the PDF viewer stand-in hands out. Android's PdfRenderer reads neither a title nor an
// outline, so the viewer's are empty.
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    public static class Meta {
        String title = "";

        public String getTitle() {
            return title;
        }
    }

    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() {
            return children;
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }
}
