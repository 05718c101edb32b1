/*
 * Draws a circular or rounded-square button background chosen by an integer shape code and sized
 * from the bounds' width alone. Codes 2, 3 and 5 are filled with a radial gradient built from the
 * colour at draw time. All other codes are stroked in the plain colour. draw handles only codes 1
 * to 6, so any other code produces nothing.
 */
package com.ixrinex.backspace.backbutton.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import nu.talrolor.common.DisplayUtils;

public class ButtonShapeDrawable extends Drawable {

    private final Paint paint;
    private final int shape;
    private final int color;

    public ButtonShapeDrawable(int shape, int color, Context context) {
        this.shape = shape;
        this.color = color;

        paint = new Paint();
        paint.setAntiAlias(true);

        if (shape == 5 ||
                shape == 3 ||
                shape == 2) {

            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            if (shape == 1) {
                // Shape 1 gets a 2 dp outline; every other stroked shape gets 4 dp.
                paint.setStrokeWidth(DisplayUtils.dpToPx(2.0F, context));
            } else {
                paint.setStrokeWidth(DisplayUtils.dpToPx(4.0F, context));
            }
            // Filled shapes leave the paint colour unset because their shader supplies it.
            paint.setColor(color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();

        int cx = width / 2;
        float strokeWidth = paint.getStrokeWidth() / 2; //Space added to keep the stroke inside the bounds
        switch (shape) {
            case 4:
            case 1:
                // With a 4 dp stroke at 2x density (8 px) and a width of 100 px, the rect runs
                // from 4 to 96, so the outer edge of the line lands on the bounds. Height is
                // ignored, so the shape is always square.
                RectF rect = new RectF(strokeWidth, strokeWidth, width - strokeWidth, width - strokeWidth);
                canvas.drawArc(rect, 0f, 360f, true, paint);
                break;

            case 6:
                canvas.drawRoundRect(new RectF(strokeWidth, strokeWidth, width - strokeWidth, width - strokeWidth), 5f, 5f, paint);
                break;

            case 2:
                // Masking with 0x99FFFFFF cuts the alpha bits: opaque 0xFF2196F3 becomes
                // 0x992196F3 at the centre, rising to the full colour at radius cx.
                paint.setShader(new RadialGradient(cx, cx, cx, color & 0x99FFFFFF, color, Shader.TileMode.CLAMP));
                canvas.drawArc(new RectF(getBounds()), 0f, 360f, true, paint);
                break;

            case 5:
                // Reverse fade: full colour at the centre down to the same RGB with alpha 0 at cx
                // + 2, just past the edge.
                paint.setShader(new RadialGradient(cx, cx, cx + 2, color, color & 0xFFFFFF, Shader.TileMode.CLAMP));
                canvas.drawArc(new RectF(getBounds()), 0f, 360f, true, paint);
                break;

            case 3:
                paint.setShader(new RadialGradient(cx, cx, cx, color & 0x99FFFFFF, color, Shader.TileMode.CLAMP));
                canvas.drawRoundRect(new RectF(getBounds()), 5f, 5f, paint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

}
