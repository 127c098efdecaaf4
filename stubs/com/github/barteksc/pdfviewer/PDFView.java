// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc, not served here), built on Android's
// PdfRenderer: shows one page at a time fitted to the view; a fling turns the page (sideways with
// swipeHorizontal), a tap goes to the tap listener. The document is copied to a cache file for the renderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.shockwave.pdfium.PdfDocument;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The library lays all pages out in one scrolling, zoomable strip and decodes them with Pdfium in
 * a background task. This stub instead renders only the current page with PdfRenderer on the UI
 * thread and has no pinch or double-tap zoom.
 */
public class PDFView extends View {
    private final GestureDetector gestures;
    private File file;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private Bitmap pageBitmap;
    private int currentPage;
    private boolean swipeHorizontal;
    private boolean pageFling = true;
    private OnPageChangeListener onPageChangeListener;
    private OnTapListener onTapListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTapListener != null && onTapListener.onTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!pageFling) {
                    return false;
                }
                float velocity = swipeHorizontal ? velocityX : velocityY;
                float across = swipeHorizontal ? velocityY : velocityX;
                if (Math.abs(velocity) <= Math.abs(across)) {
                    return false;
                }
                jumpTo(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Always an empty Meta here, whereas the library fills it from the loaded document's metadata.
     */
    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    /**
     * Always empty here, while the library returns the loaded document's bookmarks.
     */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    /**
     * withAnimation is ignored, so every jump is immediate, whereas the library can animate the
     * move to the page.
     */
    public void jumpTo(int page, boolean withAnimation) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        int target = Math.max(0, Math.min(page, count - 1));
        if (target == currentPage && pageBitmap != null) {
            return;
        }
        currentPage = target;
        renderPage();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, (getWidth() - pageBitmap.getWidth()) / 2f,
                    (getHeight() - pageBitmap.getHeight()) / 2f, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }

    public void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        try {
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException ignored) {
        }
        descriptor = null;
        if (file != null) {
            file.delete();
            file = null;
        }
        pageBitmap = null;
    }

    /** Renders the current page as large as fits the view, keeping its shape. */
    private void renderPage() {
        if (renderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        try (PdfRenderer.Page page = renderer.openPage(currentPage)) {
            float scale = Math.min(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
            int width = Math.max(1, Math.round(page.getWidth() * scale));
            int height = Math.max(1, Math.round(page.getHeight() * scale));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageBitmap = bitmap;
        }
        invalidate();
    }

    private void open(InputStream stream) throws IOException {
        recycle();
        file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(descriptor);
    }

    public class Configurator {
        private final InputStream stream;
        private OnErrorListener onErrorListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChange;
        private OnTapListener onTap;
        private int defaultPage;
        private boolean horizontal;
        private boolean fling = true;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            onTap = listener;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            horizontal = swipeHorizontal;
            return this;
        }

        /** Pages are shown one at a time and fitted to the view, so there is no spacing to set. */
        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            fling = pageFling;
            return this;
        }

        /** Loads after the caller's current work, as the listeners expect a later call. */
        public void load() {
            post(() -> {
                onTapListener = onTap;
                swipeHorizontal = horizontal;
                pageFling = fling;
                onPageChangeListener = null;
                try {
                    // The whole stream is copied and the renderer opened right here on the UI
                    // thread, where the library decodes in a background task.
                    open(stream);
                } catch (IOException | RuntimeException e) {
                    recycle();
                    if (onErrorListener != null) {
                        onErrorListener.onError(e);
                    }
                    return;
                }
                currentPage = -1;
                jumpTo(defaultPage);
                if (currentPage < 0) {
                    currentPage = 0;
                }
                onPageChangeListener = onPageChange;
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.loadComplete(getPageCount());
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(currentPage, getPageCount());
                }
            });
        }
    }
}
