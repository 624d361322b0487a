package com.zalrevia.ott.bean;

import android.os.Handler;

import java.io.Serializable;

/**
 * Holds one image request: the handler and payload travel with it, and the payload is read back on
 * completion. toString returns the title, so it is null until setTitle is called.
 */
public class RequestItem implements Serializable {

	private String key;

	private String title;

	private Handler handler;

	private Integer count;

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

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public void setKey(String key) {
		this.key = key;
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

	public void setTitle(String title) {
		this.title = title;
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

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public Integer getCount() {
		return count;
	}

	@Override
	public String toString() {
		return title;
	}
}
