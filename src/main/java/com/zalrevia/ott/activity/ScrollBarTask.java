/*
 * Animates the highlight container from one column button's position and width to another's, then
 * selects the target column. The background method splits the horizontal distance into 5-pixel
 * steps and publishes each step with a width change. The UI-thread method applies them to the
 * container's layout params, clamping at the target, and completion calls selectColumn with the
 * target index. The AsyncTask overrides at the end only delegate to these helpers.
 */
package com.zalrevia.ott.activity;

import android.os.AsyncTask;
import android.widget.FrameLayout;

import com.zalrevia.ott.util.download.ThreadSleeper;
import com.zalrevia.ott.util.log.Log2;

final class ScrollBarTask extends AsyncTask<ViewInfo,Integer,Void>
{
	private int currentX;
	private int currentWidth;
	private ViewInfo startInfo;
	final CourseActivity activity;
	private ViewInfo endInfo;
	private int deltaWidth;
	private int deltaX;

	ScrollBarTask(CourseActivity activity)
	{
		super();
		this.activity=activity;
	}
	
	protected Void scrollInBackground(final ViewInfo... params)
	{
		try
		{
			startInfo=params[0];
			endInfo=params[1];
			deltaX=endInfo.x-startInfo.x;
			currentX=startInfo.x;
			currentWidth=startInfo.width;
			// The step count rounds up: a distance of 23 px gives 23/5 = 4 plus 1, so 5 steps.
			int times=Math.abs(deltaX)%5==0?Math.abs(deltaX)/5:Math.abs(deltaX)/5+1;
			deltaWidth=endInfo.width-startInfo.width;
			int perMoveWidth=0;
			if(deltaWidth!=0)
			{
				// Width steps round away from zero so the width reaches its target within the step
				// count: a change of 14 over 5 steps gives 14/5+1 = 3, and applyScrollStep clamps
				// the overshoot.
				perMoveWidth=Math.abs(deltaWidth)%times==0?deltaWidth/times:deltaWidth>0?deltaWidth/times+1:deltaWidth/times-1;
			}
			// Spreads the movement over about 250 ms; for example, 5 steps sleep 50 ms each.
			int sleepTime=250/times;
			for(int i=0;i<times;i++)
			{
				if(deltaX>0)
				{
					publishProgress(5,perMoveWidth);
				}else
				{
					publishProgress(-5,perMoveWidth);
				}
				//休眠，延长动画时间
				ThreadSleeper.sleep(sleepTime);
			}
		} catch(Exception e)
		{
			Log2.warn("info-courseActivity-scrollBar",e);
		}
		return null;
	}

	protected void handleScrollFinished(Void result)
	{
		super.onPostExecute(result);
		try
		{
			// Switches the grid to the target column once the highlight has arrived.
			activity.selectColumn(endInfo.index);
		} catch(Exception e)
		{
			Log2.warn("info-courseActivity-scrollBar",e);
		}
	}

	protected void applyScrollStep(Integer... values)
	{
		super.onProgressUpdate(values);
		try
		{
			FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)activity.scrollContainer.getLayoutParams();
			int moveX=values[0];
			int moveWidth=values[1];
			if(moveX>0)
			{
				currentX+=moveX;
				// The last step can pass the target, so the margin is clamped from the side of
				// travel: moving 23 px from 0 reaches 25 on the fifth step and is held at 23.
				params.leftMargin=Math.min(endInfo.x,currentX);
			}else
			{
				currentX+=moveX;
				params.leftMargin=Math.max(endInfo.x,currentX);
			}
			if(moveWidth!=0)
			{
				if(moveWidth>0)
				{
					currentWidth+=moveWidth;
					params.width=Math.min(endInfo.width,currentWidth);
				}else
				{
					currentWidth+=moveWidth;
					params.width=Math.max(endInfo.width,currentWidth);
				}
			}
			activity.scrollContainer.setLayoutParams(params);
		} catch(Exception e)
		{
			Log2.warn("info-courseActivity-scrollBar",e);
		}
	}

	@Override
	protected Void doInBackground(ViewInfo... params)
	{
		return scrollInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		handleScrollFinished(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		applyScrollStep(values);
	}
}
