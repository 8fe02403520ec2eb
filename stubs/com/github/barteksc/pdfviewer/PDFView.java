/*
 * Stand-in for the android-pdf-viewer library (com.github.barteksc), which the registry does not
 * serve: a view that copies a PDF asset to the cache, renders its pages with the platform's
 * android.graphics.pdf.PdfRenderer at the view's width and shows them one under another, scrolled
 * by dragging. A failure to open or render is logged and leaves the view empty.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends View {
    private static final String TAG = "PDFView";
    private PdfRenderer renderer;
    // Height / width of each page.
    private float[] ratios = new float[0];
    // Rendered pages, kept only while they are on screen.
    private final SparseArray<Bitmap> pages = new SparseArray<>();
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only dragging scrolls here. The library's view also flings and zooms, which this stub
        // does not.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                int max = Math.max(0, (int) contentHeight() - getHeight());
                scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) dy)));
                return true;
            }
        });
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        /**
         * This stub copies and opens the document on the calling thread before returning, whereas
         * the library decodes it in the background and reports the load to listeners.
         */
        public void load() {
            close();
            ParcelFileDescriptor fd = null;
            try {
                File file = new File(getContext().getCacheDir(), assetName);
                InputStream in = getContext().getAssets().open(assetName);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(fd);
                ratios = new float[renderer.getPageCount()];
                for (int i = 0; i < ratios.length; i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    ratios[i] = (float) page.getHeight() / page.getWidth();
                    page.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "cannot open " + assetName, e);
                close();
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            scrollTo(0, 0);
            invalidate();
        }
    }

    private float contentHeight() {
        float height = 0;
        for (float ratio : ratios) {
            height += ratio * getWidth();
        }
        return height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * This stub renders pages on the UI thread while drawing, whereas the library renders them on
     * a background thread.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer == null || getWidth() == 0) {
            return;
        }
        try {
            float top = 0;
            for (int i = 0; i < ratios.length; i++) {
                float height = ratios[i] * getWidth();
                boolean visible = top < getScrollY() + getHeight() && top + height > getScrollY();
                Bitmap bitmap = pages.get(i);
                if (visible && bitmap == null) {
                    bitmap = Bitmap.createBitmap(getWidth(), Math.max(1, (int) height),
                            Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    PdfRenderer.Page page = renderer.openPage(i);
                    try {
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    } finally {
                        page.close();
                    }
                    pages.put(i, bitmap);
                } else if (!visible && bitmap != null) {
                    pages.remove(i);
                    bitmap = null;
                }
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, top, null);
                }
                top += height;
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot render", e);
            close();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pages.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }

    private void close() {
        pages.clear();
        ratios = new float[0];
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}
