package com.zalrevia.ott.activity;

import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalrevia.ott.util.log.Log2;

/**
 * 动态计算布局渲染的布局监听器
 * 
 */
class ButtonLayoutListener implements ViewTreeObserver.OnPreDrawListener
{ 
	final CourseActivity activity;
	private final ViewTreeObserver observer;
	
	ButtonLayoutListener(CourseActivity activity,ViewTreeObserver vto)
	{
		this.activity=activity;
		observer=vto;
	}

	@Override
	public boolean onPreDraw()
	{
		int position=0;
		// Lays buttons out left to right with a 10 px gap, none after the last; widths 100 and 120
		// give x = 0 and 110.
		for(int i=0;i<activity.columnButtons.size();i++) {
			Button b=(Button) activity.columnButtons.get(i);
			ViewInfo vi=new ViewInfo(activity);
			vi.index=i;
			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)b.getLayoutParams();
			if(i!=activity.columnButtons.size()-1) {
				layoutParams.rightMargin=10;
			}else {
				layoutParams.rightMargin=0;
			}
			vi.x=position;
			vi.width=b.getWidth();
			position+=(b.getWidth()+layoutParams.rightMargin);
			b.setTag(vi);
			b.setLayoutParams(layoutParams);
			if(i==0) {
				//设置合适的初始宽度
				FrameLayout.LayoutParams containerLayoutParams=(FrameLayout.LayoutParams)activity.scrollContainer.getLayoutParams();
				containerLayoutParams.width=vi.width;
				activity.scrollContainer.setLayoutParams(containerLayoutParams);
			}
		}
		
		// Runs once, since the first pre-draw has real widths. The observer handed in is dead when the
		// course data arrived before the window's first layout, so the live one is asked for.
		activity.scrollContainer.getViewTreeObserver().removeOnPreDrawListener(this);
		Log2.info("info-CourseActivity", "viewTreeObserver调用");
		return true;
	}
}
