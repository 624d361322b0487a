/*
 * Shows short toasts with outlined text. Two centered TextViews with the same text are stacked in
 * one FrameLayout, a bold stroked copy beneath and a plain fill on top, which gives the text a
 * border. The views are built once from the first context and reused by every later call.
 */
package com.zalrevia.ott.util.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevia.ott.bbaqjy.R;

public class DialogUtil {
	
	private static FrameLayout container;
	private static TextView fillView;
	private static TextView strokeView;
	
	public static void show(Context context,String showText){
		if (container == null) {
			container = new FrameLayout(context);
			fillView = new TextView(context); //填充
			fillView.setGravity(Gravity.CENTER);
			// Colors are read as strings from color resources and parsed, so they must be in a
			// form Color.parseColor accepts, such as #RRGGBB.
			fillView.setTextColor(Color.parseColor(context.getString(R.color.pop_text2)));
			fillView.setTextSize(32);	  
			strokeView = new TextView(context); //边框
			strokeView.setGravity(Gravity.CENTER);
			strokeView.setTextColor(Color.parseColor(context.getString(R.color.pop_text1)));
			strokeView.setTextSize(32);
			TextPaint tp = strokeView.getPaint();  
			tp.setStrokeWidth(3);  
			tp.setStyle(Paint.Style.FILL_AND_STROKE); 
			tp.setFakeBoldText(true);
			container.addView(strokeView);
			container.addView(fillView);
		}
		strokeView.setText(showText);
		fillView.setText(showText);
		//Toast
		Toast myToast = new Toast(context);  
		myToast.setDuration(Toast.LENGTH_SHORT);  
		myToast.setView(container);
		myToast.show(); 
	}
}
