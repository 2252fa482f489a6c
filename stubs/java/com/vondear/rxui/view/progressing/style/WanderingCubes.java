// Stand-in for RxUI's WanderingCubes (not served here): an indeterminate progress drawable of two squares circling the bounds.
package com.vondear.rxui.view.progressing.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class WanderingCubes extends Drawable implements Animatable, Runnable {
    private static final long CYCLE_MS = 1800;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public WanderingCubes() {
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * The squares only slide along the edges, unlike RxUI's WanderingCubes, whose cubes also turn
     * and shrink as they move.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float side = Math.min(b.width(), b.height());
        float cube = side / 4f;
        float travel = side - cube;
        float phase = (SystemClock.uptimeMillis() % CYCLE_MS) / (float) CYCLE_MS;
        for (int i = 0; i < 2; i++) {
            float p = (phase + i * 0.5f) % 1f * 4f; // 0..4 around the square's four sides
            int edge = (int) p;
            float f = p - edge;
            float x = edge == 0 ? f : edge == 1 ? 1 : edge == 2 ? 1 - f : 0;
            float y = edge == 0 ? 0 : edge == 1 ? f : edge == 2 ? 1 : 1 - f;
            float left = b.left + x * travel;
            float top = b.top + y * travel;
            canvas.drawRect(left, top, left + cube, top + cube, paint);
        }
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        run();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) return;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + 16);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
