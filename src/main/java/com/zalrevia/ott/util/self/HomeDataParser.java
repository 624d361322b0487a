package com.zalrevia.ott.util.self;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalrevia.ott.model.ChannelEntity;
import com.zalrevia.ott.model.ConfigEntity;
import com.zalrevia.ott.model.ImageInfo;
import com.zalrevia.ott.model.MediaEntity;
import com.zalrevia.ott.model.ProgramEntity;
import com.zalrevia.ott.model.UpdateEntity;
import com.zalrevia.ott.util.log.Log2;

public class HomeDataParser {

	private static UpdateEntity versionInfo = null;

	public static String welcomeUrl = null; // 欢迎界面图片地址

	public static ConfigEntity userInfo = new ConfigEntity();

	public static ArrayList advertList = null;

	/**
	 * Fields are mapped onto unrelated setters: id goes to imageUrl, prices go to intro, status,
	 * videoUrl, actor, region and releaseDate. Readers must use the same mapping. A missing
	 * "productEntityList" or "courseList" throws JSONException, but missing scalar fields become
	 * "".
	 */
	public static ProgramEntity parseProduct(String data) throws JSONException {
		JSONObject jsonApp = new JSONObject(data);
		ProgramEntity appEntity = new ProgramEntity();
		appEntity.setImageUrl(jsonApp.optString("id"));
		appEntity.setTitle(jsonApp.optString("name"));
		appEntity.setIntro(jsonApp.optString("price"));
		appEntity.setStatus(jsonApp.optString("discountPrice"));
		appEntity.setVideoUrl(jsonApp.optString("monthPrice"));
		appEntity.setActor(jsonApp.optString("discountMonthPrice"));
		appEntity.setRegion(jsonApp.optString("quarterPrice"));
		appEntity.setReleaseDate(jsonApp.optString("discountQuarterPrice"));
		try {
			appEntity.setSubtitle(jsonApp.optString("description"));
		} catch (Exception e) {
			appEntity.setSubtitle("无");
		}

		// The episode list is created before the loop, so a product with an empty
		// productEntityList still returns an empty list, not null.
		appEntity.setEpisodeList(new ArrayList<ChannelEntity>());
		appEntity.setPaid(jsonApp.optString("orderState"));

		JSONArray jsonArray1 = jsonApp.getJSONArray("productEntityList");
		for (int i = 0; i < jsonArray1.length(); i++) {
			JSONObject jsonObj1 = jsonArray1.getJSONObject(i);
			ChannelEntity episode = new ChannelEntity();
			// Each entity is added to its parent before its fields are set. If a nested
			// getJSONArray throws, the exception propagates and no partial product is returned.
			appEntity.getEpisodeList().add(episode);
			episode.setName(jsonObj1.optString("id"));
			episode.setUrl(jsonObj1.optString("code"));
			episode.setLogo(jsonObj1.optString("name"));
			episode.setPrograms(new ArrayList<MediaEntity>());

			JSONArray jsonArray2 = jsonObj1.getJSONArray("courseList");
			for (int j = 0; j < jsonArray2.length(); j++) {
				JSONObject jsonObj2 = jsonArray2.getJSONObject(j);
				MediaEntity video = new MediaEntity();
				episode.getPrograms().add(video);
				video.setCategoryId(jsonObj2.optString("id"));
				video.setTitle(jsonObj2.optString("code"));
				video.setDirector(jsonObj2.optString("name"));
				video.setCoverUrl(jsonObj2.optString("iconUrl"));
				video.setDuration(jsonObj2.optString("isTry"));
				video.setProgram(appEntity);
				// i and j are the zero-based chapter and lesson positions, so the third course of
				// the second group gets episodes=1, pageIndex=2.
				video.setEpisodes(i);
				video.setPageIndex(j);
				video.setRating(jsonObj2.optString("videoUrlSd"));
				try {
					video.setLink(jsonObj2.optString("videoUrlLd"));
				} catch (Exception e) {
					video.setLink(null);
				}
			}
		}
		return appEntity;
	}

	public static UpdateEntity getVersionInfo() {
		return versionInfo;
	}

	/**
	 * Writes into the shared static userInfo instead of a new object, so fields not present in
	 * this response keep values from an earlier parse. Only uid and userCode are mandatory. The
	 * defaults below apply when a key is absent or has the wrong type.
	 */
	private static void parseUser(JSONObject json) throws JSONException {
		userInfo.setLabel(json.getString("uid"));
		userInfo.setAlias(json.getString("userCode"));
		try {
			userInfo.setTag(json.getString("integral"));
		} catch (Exception e) {
		}
		try {
			userInfo.setIconUrl(json.getString("phone"));
		} catch (Exception e) {
		}

		try {
			userInfo.setHint(json.getString("achievement"));
		} catch (Exception e) {
			userInfo.setHint("小鱼小虾");
		}

		try {
			userInfo.setSortOrder(json.getInt("visitCount"));
		} catch (Exception e) {
		}

		try {
			userInfo.setExtra(json.getString("flag"));
		} catch (Exception e) {
			userInfo.setExtra("0");
		}
		try {
			userInfo.setLevel(json.getInt("loginIntegral"));
		} catch (Exception e) {
			userInfo.setLevel(0);
		}
	}

	/**
	 * 解析首页的JSON数据
	 */
	public static void parseHome(String result) throws JSONException {
		JSONObject json;
		json = new JSONObject(result);
		try {
			welcomeUrl = json.getString("welcomeUrl");
		} catch (Exception e) {
			Log2.error("info-json-home-user", e);
		}
		try {
			// A failure here leaves welcomeUrl and userInfo as they were, and advert parsing still
			// runs.
			parseUser(json.getJSONObject("operatorUserEntity"));
		} catch (Exception e) {
			Log2.error("info-json-home-user", e);
		}

		// The list is replaced on every call, so old adverts never survive a new parse. Because
		// the loop catches errors, an advert missing advUrl or linkUrl stops the loop and keeps
		// only the adverts already added.
		advertList = new ArrayList();
		try {
			JSONArray jsonArr = json.getJSONArray("advertList");
			for (int j = 0; j < jsonArr.length(); j++) {
				JSONObject jsonObj2 = jsonArr.getJSONObject(j);
				ImageInfo adv = new ImageInfo();
				adv.setImageUrl(jsonObj2.getString("advUrl"));
				String cont = jsonObj2.getString("linkUrl");
				// An empty link is stored as the title "1".
				if (TextUtils.isEmpty(cont)) {
					adv.setTitle("1");
				} else {
					adv.setTitle(cont);
				}

				try {
					adv.setName(jsonObj2.getString("description"));
				} catch (Exception e) {
					adv.setName("随便看看");
				}

				advertList.add(adv);
			}

		} catch (Exception e) {
			Log2.error("info-json-home", e);
		}

	}

	/**
	 * Any missing required key throws after versionInfo was already replaced, leaving a partly
	 * filled entity for getVersionInfo.
	 */
	public static void parseVersion(String result) throws JSONException {
		JSONObject jdata = new JSONObject(result);
		versionInfo = new UpdateEntity();
		versionInfo.setVersion(jdata.getString("versionNumber"));
		versionInfo.setDescribe(jdata.getString("description"));
		versionInfo.setType(jdata.getString("type"));
		versionInfo.setApkUrl(jdata.getString("path"));
		try {
			versionInfo.setNote(jdata.getString("file"));
		} catch (Exception e) {
			versionInfo.setNote(null);
		}
	}

}
