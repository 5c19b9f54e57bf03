/*
 * Fills its whole area with one solid color, green until setColor changes it.
 */
package com.km.phototextblend.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RectColorView extends View {
    private int color = 0xff00ff00;

    public RectColorView(Context context) {
        super(context);
    }

    public RectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The color is drawn before super.onDraw, so anything the base View draws goes on top of
        // it.
        canvas.drawColor(color);
        super.onDraw(canvas);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
