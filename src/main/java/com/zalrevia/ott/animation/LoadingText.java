/*
 * Draws a line of text at a fixed offset below and to the right of the screen centre, with
 * trailing dots that grow by one every ten draw calls and wrap from three back to one. The
 * constructor sets the text, the position and the paint. draw is called once per frame, and it
 * throws after release.
 */
package com.zalrevia.ott.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LoadingText {

    private boolean released = true;
    private int x;
    private int y;
    private String text;
    private Paint paint = null;

    private int dotStep = 0;
    private int frameCount = 0;
    private String displayedText;

    public LoadingText(int screenWidth, int screenHeight, String text, float scale) {
        initialize(screenWidth, screenHeight, text, scale);
    }

    private void initialize(int screenWidth, int screenHeight, String text, float scale) {
        this.text = text;
        displayedText = text;
        // With scale 1 on a 1920x1080 screen, the text baseline sits at x 1190, y 890; the offsets
        // and the text size all grow with scale.
        x = (int)((screenWidth >> 1) + 230 * scale);
        y = (int)((screenHeight >> 1) + 350 * scale);
        paint = new Paint();
        paint.setARGB(255, 79, 170, 212);
        paint.setTextSize(70 * scale);
        released = false;
    }
    
    public synchronized void release() {
        if (!released) {
            text = null;
            released = true;
        }
    }

    public synchronized void draw(Canvas canvas) {
        if (released) {
            throw new RuntimeException("未初始化");
        }
        //字符的改变
        frameCount++;
        // The first nine draws show the bare text. The tenth draw switches to one dot, and the
        // suffix then steps through one, two and three dots every ten frames, so a full cycle
        // takes thirty draws.
        if(frameCount == 10){
        	if(dotStep==0){
        		displayedText = text+".";
        		dotStep++;
        	}else if(dotStep==1){
        		displayedText = text+"..";
        		dotStep++;
        	}else if(dotStep==2){
        		displayedText = text+"...";
        		dotStep=0;
        	}
        	frameCount=0;
        }
        canvas.drawText(displayedText, x, y, paint);
    }
}
