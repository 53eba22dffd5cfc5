package com.evreza.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap and takes no touch on its transparent pixels, so a press there reaches the
 * view beneath (overlapping buttons each get their own presses).
 */
public class TransparentNoClickView extends ImageView {
    private Bitmap bitmap;

    public TransparentNoClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // only the press decides; a taken press keeps its moves and release
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && bitmap != null && getDrawable() != null
                && isTransparentAt(event.getX(), event.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    // view coordinates -> drawable bounds (inverse of the image matrix) -> bitmap pixels
    private boolean isTransparentAt(float x, float y) {
        float[] p = {x - getPaddingLeft(), y - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        Rect bounds = getDrawable().getBounds();
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return true;
        }
        int bx = (int) Math.floor((p[0] - bounds.left) * bitmap.getWidth() / bounds.width());
        int by = (int) Math.floor((p[1] - bounds.top) * bitmap.getHeight() / bounds.height());
        return bx < 0 || by < 0 || bx >= bitmap.getWidth() || by >= bitmap.getHeight()
                || Color.alpha(bitmap.getPixel(bx, by)) == 0;
    }
}
