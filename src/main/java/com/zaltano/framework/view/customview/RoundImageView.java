/*
 * An ImageView clipped to a rounded rectangle. draw paints an opaque white rounded rectangle into
 * an offscreen layer, then draws the image into a second layer set to SRC_IN, and restoring that
 * layer keeps the image only where the rectangle is. bounds follows the view's size from onLayout,
 * and radius sets the corner size in pixels.
 */
package com.zaltano.framework.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    private final RectF bounds = new RectF();

    /**
     * On a screen of density 2, the 6 dp default becomes 12 px.
     */
    private float radius = 6;

    private final Paint maskPaint = new Paint();

    private final Paint backgroundPaint = new Paint();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public RoundImageView(Context context) {
        super(context);

        initPaints();
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xFFFFFFFF);

        // The 6 is in dp and converted once here; setRectRadius takes pixels as given, with no
        // conversion.
        radius = radius * getResources().getDisplayMetrics().density;
    }

    public void setRectRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int w = getWidth();
        final int h = getHeight();

        bounds.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The white only supplies coverage. Under SRC_IN the image's colours are kept and scaled
        // by this layer's alpha, so the white never shows inside the corners.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);

        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);

        // Both layers are restored, the mask layer first, so each is composited in turn.
        canvas.restore();
        canvas.restore();
    }
}
