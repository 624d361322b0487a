package com.zalrevia.ott.activity;

import com.zalrevia.ott.api.ApiUrls;
import com.zalrevia.ott.model.ChannelEntity;
import com.zalrevia.ott.util.download.UncaughtHandlerThread;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.self.HomeDataParser;
import com.zalrevia.ott.util.support.HttpUtil;

import java.util.ArrayList;

/**
 * 首页频道列表加载线程
 * 
 */
class CourseLoadThread extends UncaughtHandlerThread
{
	final CourseActivity activity;
	
	CourseLoadThread(CourseActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run()
	{
		super.run();
		// Up to 5 attempts at 5000 ms each.
		String json= HttpUtil.httpGetWithRetry(ApiUrls.getUrl(ApiUrls.PRODUCT_LIST_BY_CATEGORY_URL,"38"),"info-net",5,5000);
		try {
			activity.courseData=HomeDataParser.parseProduct(json);
		}catch(Exception e)
		{
			Log2.error("info-json",e);
			// On a parse failure no init runnable is posted, so keys stay disabled.
			return;
		}
		// Only the first channel's courses are shown at start; with no channel the grid is empty.
		activity.currentItems=activity.courseData.getChannels().isEmpty()?new ArrayList():((ChannelEntity) activity.courseData.getChannels().get(0)).getCourses();
		// The views are built on the UI thread through the activity's handler.
		activity.handler.post(new CourseInitRunnable(this));
	}
}
