/*
 * Turns JSON text from the server into model objects. parseProduct returns a fresh product tree of
 * channels and their courses. parseHome and parseVersion instead write into static fields that
 * other code reads afterwards: welcomeUrl, userInfo, advertList and the version entity returned by
 * getVersionInfo. These fields are shared by every caller, and parseHome leaves welcomeUrl and
 * some user fields at their earlier values when a response lacks them. getVersionInfo returns null
 * until parseVersion has run.
 */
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

	/**
	 * Replaced by each parseVersion call, even one that then fails on a missing field and leaves
	 * it partly filled.
	 */
	private static UpdateEntity versionInfo = null;

	public static String welcomeUrl = null; // 欢迎界面图片地址

	/**
	 * One shared instance updated in place by parseUser and never replaced, so fields such as
	 * phone or visitCount that a later response omits keep their old values.
	 */
	public static ConfigEntity userInfo = new ConfigEntity();

	/**
	 * Raw list of ImageInfo, rebuilt as a new empty list on every parseHome call before any advert
	 * is read.
	 */
	public static ArrayList advertList = null;

	/**
	 * A missing "productEntityList" or "courseList" throws JSONException, but missing scalar
	 * fields become "".
	 */
	public static ProgramEntity parseProduct(String data) throws JSONException {
		JSONObject jsonApp = new JSONObject(data);
		ProgramEntity appEntity = new ProgramEntity();
		appEntity.setId(jsonApp.optString("id"));
		appEntity.setTitle(jsonApp.optString("name"));
		appEntity.setPrice(jsonApp.optString("price"));
		appEntity.setDiscountPrice(jsonApp.optString("discountPrice"));
		appEntity.setMonthPrice(jsonApp.optString("monthPrice"));
		appEntity.setDiscountMonthPrice(jsonApp.optString("discountMonthPrice"));
		appEntity.setQuarterPrice(jsonApp.optString("quarterPrice"));
		appEntity.setDiscountQuarterPrice(jsonApp.optString("discountQuarterPrice"));
		try {
			appEntity.setDescription(jsonApp.optString("description"));
		} catch (Exception e) {
			appEntity.setDescription("无");
		}

		// The channel list is created before the loop, so a product with an empty
		// productEntityList still returns an empty list, not null.
		appEntity.setChannels(new ArrayList<ChannelEntity>());
		appEntity.setPaid(jsonApp.optString("orderState"));

		JSONArray channelArray = jsonApp.getJSONArray("productEntityList");
		for (int i = 0; i < channelArray.length(); i++) {
			JSONObject channelJson = channelArray.getJSONObject(i);
			ChannelEntity channel = new ChannelEntity();
			appEntity.getChannels().add(channel);
			channel.setId(channelJson.optString("id"));
			channel.setCode(channelJson.optString("code"));
			channel.setName(channelJson.optString("name"));
			channel.setCourses(new ArrayList<MediaEntity>());

			JSONArray courseArray = channelJson.getJSONArray("courseList");
			for (int j = 0; j < courseArray.length(); j++) {
				JSONObject courseJson = courseArray.getJSONObject(j);
				MediaEntity video = new MediaEntity();
				channel.getCourses().add(video);
				video.setId(courseJson.optString("id"));
				video.setCode(courseJson.optString("code"));
				video.setName(courseJson.optString("name"));
				video.setCoverUrl(courseJson.optString("iconUrl"));
				video.setFreeFlag(courseJson.optString("isTry"));
				// Each course points back to its owning product.
				video.setProgram(appEntity);
				// i and j are the zero-based chapter and lesson positions, so the third course of
				// the second group gets channelIndex=1, index=2.
				video.setChannelIndex(i);
				video.setIndex(j);
				// The SD URL becomes the video URL and the LD URL the link; PlaybackManager only
				// accepts a video whose link is non-empty.
				video.setVideoUrl(courseJson.optString("videoUrlSd"));
				try {
					video.setLink(courseJson.optString("videoUrlLd"));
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
	 * uid and userCode are required. A missing one throws to parseHome, which logs it, after any
	 * earlier field has already been written. integral, phone and visitCount are skipped when
	 * absent, while achievement, flag and loginIntegral fall back to defaults.
	 */
	private static void parseUser(JSONObject json) throws JSONException {
		userInfo.setUid(json.getString("uid"));
		userInfo.setUserCode(json.getString("userCode"));
		try {
			userInfo.setIntegral(json.getString("integral"));
		} catch (Exception e) {
		}
		try {
			userInfo.setPhone(json.getString("phone"));
		} catch (Exception e) {
		}

		try {
			userInfo.setAchievement(json.getString("achievement"));
		} catch (Exception e) {
			userInfo.setAchievement("小鱼小虾");
		}

		try {
			userInfo.setVisitCount(json.getInt("visitCount"));
		} catch (Exception e) {
		}

		try {
			userInfo.setFlag(json.getString("flag"));
		} catch (Exception e) {
			userInfo.setFlag("0");
		}
		try {
			userInfo.setLoginIntegral(json.getInt("loginIntegral"));
		} catch (Exception e) {
			userInfo.setLoginIntegral(0);
		}
	}

	/**
	 * 解析首页的JSON数据
	 */
	public static void parseHome(String result) throws JSONException {
		JSONObject json;
		// Only text that is not a JSON object throws out of this method; every later failure is
		// logged and swallowed.
		json = new JSONObject(result);
		try {
			// A missing welcomeUrl keeps the previous value.
			welcomeUrl = json.getString("welcomeUrl");
		} catch (Exception e) {
			Log2.error("info-json-home-user", e);
		}
		try {
			parseUser(json.getJSONObject("operatorUserEntity"));
		} catch (Exception e) {
			Log2.error("info-json-home-user", e);
		}

		advertList = new ArrayList();
		try {
			// An entry lacking advUrl or linkUrl ends the loop: adverts already added stay in the
			// list, and later ones are dropped.
			JSONArray jsonArr = json.getJSONArray("advertList");
			for (int j = 0; j < jsonArr.length(); j++) {
				JSONObject advertJson = jsonArr.getJSONObject(j);
				ImageInfo adv = new ImageInfo();
				adv.setImageUrl(advertJson.getString("advUrl"));
				String cont = advertJson.getString("linkUrl");
				// An empty link is stored as "1".
				if (TextUtils.isEmpty(cont)) {
					adv.setLink("1");
				} else {
					adv.setLink(cont);
				}

				try {
					adv.setDescription(advertJson.getString("description"));
				} catch (Exception e) {
					adv.setDescription("随便看看");
				}

				advertList.add(adv);
			}

		} catch (Exception e) {
			Log2.error("info-json-home", e);
		}

	}

	public static void parseVersion(String result) throws JSONException {
		JSONObject jdata = new JSONObject(result);
		versionInfo = new UpdateEntity();
		// versionNumber, description, type and path are required; only file is optional, giving a
		// null MD5 when absent.
		versionInfo.setVersion(jdata.getString("versionNumber"));
		versionInfo.setDescribe(jdata.getString("description"));
		versionInfo.setType(jdata.getString("type"));
		versionInfo.setApkUrl(jdata.getString("path"));
		try {
			versionInfo.setMd5(jdata.getString("file"));
		} catch (Exception e) {
			versionInfo.setMd5(null);
		}
	}

}
