/*
 * Holds a column button's index, left offset and width in pixels, and is kept as the button's tag.
 */
package com.zalrevia.ott.activity;

final class ViewInfo
{
	final CourseActivity activity;
	ViewInfo(CourseActivity activity)
	{
		this.activity=activity;
	}

	int index;
	int x;
	int width;

	@Override
	public String toString()
	{
		return "ViewInfo [index="+index+", x="+x+", width="+width+"]";
	}
}
