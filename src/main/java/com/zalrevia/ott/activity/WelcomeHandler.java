/*
 * Turns ConfigLoadThread's messages into UI actions on the main thread. Code 11 starts loading the
 * welcome image when the home data carried a url, 33 shows a network error toast and closes, and
 * 22 opens CourseActivity and closes the welcome screen. Other codes are ignored.
 */
package com.zalrevia.ott.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.util.common.ImageFileNamer;
import com.zalrevia.ott.util.self.HomeDataParser;

class WelcomeHandler extends Handler
{
	final WelcomeActivity activity;
	WelcomeHandler(WelcomeActivity welcomeActivity)
	{
		activity=welcomeActivity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 11:
			{
				// An empty or missing url leaves the saved or bundled image in place.
				if(!TextUtils.isEmpty(HomeDataParser.welcomeUrl)) {
					activity.welcomeAd=new RequestItem();
					activity.welcomeAd.setSelected(true);
					activity.welcomeAd.setUrl(HomeDataParser.welcomeUrl);
					// The local cache path is derived from the item whose url is set.
					activity.welcomeAd.setPath(ImageFileNamer.buildImagePath(activity.welcomeAd));
					activity.setImage(activity.welcomeImage,activity.welcomeAd);
				}
				break;
			}

			case 33:
			{
				Toast.makeText(activity,"无法连接服务器!请检查网络!",Toast.LENGTH_LONG).show();
				activity.finish();
				break;
			}
			case 22: {//创建展示列表界面
					Intent intent=new Intent(activity,CourseActivity.class);
					activity.startActivity(intent);
					activity.finish();
				break;
			}
			
		}
	}
}
