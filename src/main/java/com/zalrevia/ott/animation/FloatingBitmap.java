/*
 * Draws one bitmap centred on the screen and moves it one step per draw call, reversing direction
 * when it drifts more than 50 pixels from the centre on either axis. The constructor decodes and
 * optionally scales the resource and works out the centred position. draw paints the bitmap and
 * then advances it. release recycles the bitmap, and draw throws after that. The step sizes are
 * static, so all instances share them and any instance's draw can reverse them.
 */
package com.zalrevia.ott.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class FloatingBitmap {

    public static int speedX = 0;
    public static int speedY = 1;
    private boolean released = true;
    private Bitmap bitmap;
    private int x;
    private int y;
    private int centerX;
    private int centerY;

    public FloatingBitmap(int screenWidth, int screenHeight, Resources resources, int resId, float scale) {
        initialize(screenWidth, screenHeight, resources, resId, scale);
    }

    /**
     * Returns a new bitmap scaled by the same factor on both axes and recycles the source, so the
     * caller must not use the source afterwards.
     */
    private static Bitmap scaleBitmap(Bitmap sourceBitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        sourceBitmap.recycle();
        return bitmap;
    }

    private void initialize(int screenWidth, int screenHeight, Resources resources, int resId, float scale) {
        Bitmap tempBitmap = BitmapFactory.decodeResource(resources, resId);
        // Scaling is skipped only at exactly 1.0, so the decoded bitmap itself is kept and is not
        // recycled.
        if (scale != 1.0) {
            bitmap = scaleBitmap(tempBitmap, scale);
        } else {
            bitmap = tempBitmap;
        }
        // This is the top-left corner that centres the bitmap: a 1920x1080 screen and a 200x100
        // bitmap give 960-100 = 860 and 540-50 = 490.
        centerX = (screenWidth >> 1) - (bitmap.getWidth() >> 1);
        centerY = (screenHeight >> 1) - (bitmap.getHeight() >> 1);
        x = centerX;
        y = centerY;
        released = false;
    }

    public synchronized void release() {
        if (!released) {
            bitmap.recycle();
            released = true;
        }
    }

    public synchronized void draw(Canvas canvas) {
        if (released) {
            throw new RuntimeException("未初始化");
        }
        canvas.drawBitmap(bitmap, x, y, null);
        x += speedX;
        y += speedY;
        int distanceOfX = x - centerX;
        // With speedY 1 starting at the centre, y first reaches centerY+51, the step flips to -1,
        // and the bitmap moves back to centerY-51 before flipping again.
        if (distanceOfX > 50 || distanceOfX < -50) {
            speedX = -speedX;
        }
        int distanceOfY = y - centerY;
        if (distanceOfY > 50 || distanceOfY < -50) {
            speedY = -speedY;
        }
    }

}
