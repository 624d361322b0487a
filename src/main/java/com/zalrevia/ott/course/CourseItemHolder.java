/*
 * Holds one course tile's child views, its fixed slot position and its bound course for
 * CourseVideoFragment, which keeps it as the name text's tag.
 */
package com.zalrevia.ott.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevia.ott.model.MediaEntity;

final class CourseItemHolder {

	final CourseVideoFragment owner;
	ImageView coverImage;
	ImageView orderIcon;
	ImageView focusIcon;
	TextView nameText;
	int position;
	MediaEntity course;
	View itemView;

	CourseItemHolder(CourseVideoFragment owner) {
		this.owner = owner;
	}
}
