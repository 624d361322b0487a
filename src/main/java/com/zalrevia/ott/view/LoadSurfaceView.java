/*
 * Draws a looping loading animation on a transparent surface from its own thread: a scrolling
 * cloud background, a floating plane and loading text. The thread waits until surfaceChanged has
 * recorded the view size. It then builds the sprites from that size and the scale chosen by
 * setsWidth, redraws every 50 ms until stop or surfaceDestroyed clears flag, and finally releases
 * everything. setsWidth must run before the thread builds the sprites to take effect.
 */
package com.zalrevia.ott.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.animation.FloatingBitmap;
import com.zalrevia.ott.animation.LoadingText;
import com.zalrevia.ott.animation.ScrollBackground;

public class LoadSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        Runnable {

    private Resources res;
    private SurfaceHolder sfh;
    private Thread t = null;

    private int screenW = 0;
    private int screenH = 0;

    private FloatingBitmap planeSprite;
    private LoadingText loadingtext;

    /**
     * flag keeps the thread's loops running, sflag marks the surface as sized, and bflag decides
     * whether surfaceChanged starts the thread.
     */
    private boolean flag = true;
    private boolean sflag = false;
    private boolean bflag = true;

    private float scale = 1f; // 缩放比例
    private int width = 0;

    public LoadSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public LoadSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public LoadSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        res = context.getResources();
        sfh = this.getHolder();
        sfh.addCallback(this);
        this.setZOrderOnTop(true); // 设置画布 背景透明
        // A translucent format lets the cleared frames show the views behind.
        sfh.setFormat(PixelFormat.TRANSLUCENT);
    }

    public void start() {
        flag = true;
        // A thread that is still running is reused, and its loop simply sees flag set again.
        if (t == null) {
            t = new Thread(this);
            t.start();
        }
    }

    public void stop() {
        flag = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void run() {
        try {
            // Polls every 500 ms for surfaceChanged. If stop clears flag first, the sprites below
            // are still built and then at once released.
            while (flag) {
                if (sflag)
                    break;

                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                }
            }

            ScrollBackground.initialize(screenW, screenH, res,
                    R.drawable.img_cloud, scale);
            planeSprite = new FloatingBitmap(screenW, screenH, res,
                    R.drawable.img_plane, scale);

            loadingtext = new LoadingText(screenW, screenH, "正 在 加 载",
                    scale);

            // Only 1920 changes the speeds. They are static, so they stay changed for later views.
            if (width == 1280) {

            } else if (width == 1920) {
                ScrollBackground.speed = -4;
                FloatingBitmap.speedY = 2;
            }

            while (flag) {
                // Any exception here, such as from a canvas that cannot be locked, leaves the loop
                // and still reaches the release steps.
                Canvas canvas = sfh.lockCanvas();
                // CLEAR with a transparent colour wipes the last frame instead of drawing over it.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                ScrollBackground.draw(canvas);

                planeSprite.draw(canvas);
                loadingtext.draw(canvas);
                sfh.unlockCanvasAndPost(canvas);

                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 销毁所有元素
        ScrollBackground.release();
        if (planeSprite != null) {
            planeSprite.release();
        }
        if (loadingtext != null) {
            loadingtext.release();
        }

        planeSprite = null;
        loadingtext = null;

        // Clearing t lets a later start() create a new thread.
        t = null;

    }

    public void setAuto(boolean bf) {
        bflag = bf;
    }

    public void setsWidth(int width) {
        this.width = width;
        // Other widths keep the current scale, which starts at 1.
        if (width == 1280) {
            scale = 0.8f;
        } else if (width == 1920) {
            scale = 1.2f;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

        // Sizes come from the view itself, not from the callback arguments.
        screenW = this.getWidth();
        screenH = this.getHeight();
        flag = true;
        this.sfh = holder;
        sflag = true;

        if (bflag)
            start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        screenW = this.getWidth();
        screenH = this.getHeight();
        this.sfh = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

}
