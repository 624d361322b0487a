/*
 * Scrolls a row of copies of one bitmap along the bottom of the screen by speed pixels per draw
 * call. All shared state is static. initialize decodes and scales the image and lays out enough
 * tiles to cover the screen width, plus two. draw paints and shifts every tile, and moves the
 * leftmost tile to the end of the row once it is fully off screen. release recycles the bitmap and
 * drops the tiles. Instances only hold tile positions, and draw throws before initialize or after
 * release.
 */
package com.zalrevia.ott.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Iterator;
import java.util.LinkedList;

public class ScrollBackground {

    public static int speed = -2;
    private static int width = 0;
    private static int height = 0;
    private static Bitmap bitmap = null;
    private static LinkedList tiles = null;
    private static boolean released = true;

    private int x;
    private int y;

    private ScrollBackground() {
        super();
    }

    private ScrollBackground(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private static Bitmap scaleBitmap(Bitmap sourceBitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        sourceBitmap.recycle();
        return bitmap;
    }
    
    public synchronized static void release() {
        if (!released) {
            bitmap.recycle();
            bitmap = null;
            tiles.clear();
            tiles = null;
            released = true;
        }
    }

    public synchronized static void initialize(int screenWidth, int screenHeight, Resources resources, int resId, float scale) {
        Bitmap tempBitmap = BitmapFactory.decodeResource(resources, resId);
        if (scale != 1.0) {
            bitmap = scaleBitmap(tempBitmap, scale);
        } else {
            bitmap = tempBitmap;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        int deltaX = bitmap.getWidth();
        // Tiles are bottom-aligned: each tile's top edge is the screen height minus the tile
        // height.
        int bottom = screenHeight - bitmap.getHeight();
        tiles = new LinkedList();
        // 多绘制两页，防止空白
        int n = screenWidth / deltaX + 2;
        for (int i = 0; i < n; i++) {
            tiles.addLast(new ScrollBackground(i * deltaX, bottom));
        }
        released = false;
    }

    public synchronized static void draw(Canvas canvas) {
        if (released) {
            throw new RuntimeException("未初始化");
        }
        ScrollBackground tile = null;
        // 循环绘制背景图片
        for (Iterator iter = tiles.iterator(); iter.hasNext();) {
            tile = (ScrollBackground)iter.next();
            canvas.drawBitmap(bitmap, tile.x, tile.y, null);
            // Each tile is shifted after it is drawn, so every frame shows the position from the
            // previous step.
            tile.x += speed;
        }
        // Only leftward motion is recycled. At speed -2 the first tile reaches -800 after 400
        // draws, and it moves to 1600 + 800 = 2400, just right of the last tile, so the row stays
        // contiguous.
        if (((ScrollBackground)tiles.getFirst()).x <= -width) {
            ((ScrollBackground)tiles.getFirst()).x = ((ScrollBackground)tiles.getLast()).x + width;
            // 再拼上一张背景图片
            tiles.addLast((ScrollBackground)tiles.removeFirst());
        }
    }
}
