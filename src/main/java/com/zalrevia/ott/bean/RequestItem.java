package com.zalrevia.ott.bean;

import android.os.Handler;

import java.io.Serializable;

/**
 * Holds one image request: the handler and payload travel with it, and the payload is read back on
 * completion. toString returns the path, so it is null until setPath is called.
 */
public class RequestItem implements Serializable {

	private String url;

	private String path;

	private Handler handler;

	private Integer defaultImage;

	private Object payload;

	/**
	 * The three flags start false and only change through their setters.
	 */
	private boolean selected = false;

	private boolean loading = false;

	private boolean active = false;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setDefaultImage(Integer defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public Handler getHandler() {
		return handler;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public Integer getDefaultImage() {
		return defaultImage;
	}

	@Override
	public String toString() {
		return path;
	}
}
