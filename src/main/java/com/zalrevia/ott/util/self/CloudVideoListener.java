/*
 * Turns the JSON answer into playback. On code 0 it Base64-decodes the main_url of each object
 * under data.video_list into a map keyed by entry name. It adds channel, ap type, name, video id
 * and a fresh UUID, decodes video_1 as the start URL and launches LeBasePlayActivity with both.
 * Any other code, or a missing video_1, ends without launching; the spinner is closed first on
 * every path.
 */
package com.zalrevia.ott.util.self;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.letv.android.sdk.letvhttpresultdata.LetvHttpRequestData;
import com.letv.android.sdk.main._S;
import com.letv.datastatistics.DataStatistics;
import com.letv.http.LetvHttpConstant;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
class CloudVideoListener implements Response.Listener,Response.ErrorListener{
	private Context context;
	private int apType;
	private String videoName;
	
	public CloudVideoListener(Context context,String videoName,int ap) {
		this.context=context;
		apType=ap;
		this.videoName=videoName;
	}
	
	/**
	 * 获取视频播放信息
	 * @param response
	 */
	public void parseVideoList(JSONObject response) {
		// A missing code reads as -1, so only an explicit 0 goes on.
		int code = response.optInt("code", -1);
		if (code != 0) {
			return;
		} else {
			JSONObject data = response.optJSONObject("data");
			JSONObject vlst = data == null ? null : data.optJSONObject("video_list");
			JSONObject video1 = vlst == null ? null : vlst.optJSONObject("video_1");
			// Without video_1 there is no URL to start with.
			if (video1 == null) {
				return;
			}
			JSONObject video2 = vlst.optJSONObject("video_2");
			HashMap<String,String> equipments=new HashMap<String,String>();
			// keys() also yields plain fields; optJSONObject gives null for those, so only object
			// entries are decoded into the map.
			Iterator<String> iterators = vlst.keys();
			String key = null;
			JSONObject videoObj = null;
			while (iterators.hasNext()) {
				key = iterators.next();
				videoObj = vlst.optJSONObject(key);
				if (videoObj != null) {
					String main_video = videoObj.optString("main_url");
					String definition = videoObj.optString("definition");
					byte[] decode_video = Base64.decode(main_video, Base64.DEFAULT);
					String play_url;
					try {
						play_url = new String(decode_video, "UTF-8");
						equipments.put(key, play_url);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			String user_id = vlst.optString("user_id");
			String vid = vlst.optString("video_id");
			// A caller-supplied name wins; only a null or empty one is replaced by the server's
			// video_name.
			if (TextUtils.isEmpty(videoName)) {
				videoName=vlst.optString("video_name");
			}
			// These fixed keys are put after the loop, so they overwrite any video entry that
			// happens to share the same name.
			equipments.put("ch", "bcloud_"+user_id);
			equipments.put("ap", apType+"");
			equipments.put("videoName", videoName );
			equipments.put("vid", vid);
			equipments.put("uuid", CloudPlayUtils.generateUuid());
			
			
			// video1 is non-null here; an empty main_url stops before launch even though the map
			// is already built.
			String defaultvideo = video1.optString("main_url");
			if (TextUtils.isEmpty(defaultvideo)) {
				return;
			}
			byte[] default_url = Base64.decode(defaultvideo, Base64.DEFAULT);
			try {
				// Stored in the shared static that launch receives; if decoding throws, the
				// previous URL stays.
				CloudPlayUtils.playUrl = new String(default_url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
	        _S.getInstance().setVType();
	        LetvHttpConstant.setDebug(true);
	        DataStatistics.getInstance().setDebug(true);
	        LetvHttpRequestData httpRequest = new LetvHttpRequestData();
	        httpRequest.initialize(context);
	        
	        LeBasePlayActivity.setCloudData(equipments);
	        LeBasePlayActivity.launch(context, CloudPlayUtils.playUrl, 1);
		}
	    
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		CloudPlayUtils.dismissProgress();
		Log.e("========onErrorResponse==========","==onErrorResponse=="+error.toString());
	}

	@Override
	public void onResponse(Object response) {
		// The spinner closes on every answer, also one that plays nothing.
		CloudPlayUtils.dismissProgress();
	    parseVideoList((JSONObject) response);
	}
}
