/*
 * Mutable, serializable holder for a start index and an end index. Both default to 0, and no order
 * between them is enforced.
 */
package com.zalrevia.ott.bean;

import java.io.Serializable;

public class IndexRange implements Serializable {
	private int startIndex;

	private int endIndex;

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
}
