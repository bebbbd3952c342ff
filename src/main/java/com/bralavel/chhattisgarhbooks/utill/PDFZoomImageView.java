/*
 * Lets one page image be pinch-zoomed around the pinch point, keeping the total zoom between 1x
 * and 4x.
 */
package com.bralavel.chhattisgarhbooks.utill;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView for one PDF page that zooms with a pinch, between 1x and 4x.
 */
public class PDFZoomImageView extends AppCompatImageView {
    /**
     * Collects every zoom step, starting from the matrix the view was drawing with before the
     * first pinch.
     */
    private final Matrix pageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom so far, kept within 1 to 4 by onScale.
     */
    private float scale = 1f;

    public PDFZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // On the first pinch the fitted matrix is copied before switching to MATRIX, so
                // zooming starts from what is shown instead of jumping.
                if (getScaleType() != ScaleType.MATRIX) {
                    pageMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamp the total, then apply only the ratio: at 3.5x a 1.5 factor gives 5.25,
                // clamped to 4, so postScale uses 4 / 3.5 ≈ 1.14.
                float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                pageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(pageMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The return value is ignored and super is never called, so taps and drags on the image do
        // nothing else.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
