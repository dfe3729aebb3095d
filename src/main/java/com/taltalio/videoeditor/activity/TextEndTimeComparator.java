/*
 * Orders text overlays by integer end time, with the earliest end first.
 */
package com.taltalio.videoeditor.activity;

import java.util.Comparator;

import org.xvideo.videoeditor.database.TextEntity;

class TextEndTimeComparator implements Comparator
{
	final EditorActivity	activity;

	TextEndTimeComparator(EditorActivity activity)
	{
		this.activity = activity;
	}

	public int compareEndTime(TextEntity first, TextEntity second)
	{
		int end_time1 = first.end_time;
		int end_time2 = second.end_time;
		// The comparison is ascending: for example, end times 2000 and 5000 keep 2000 first, and
		// equal values compare as 0.
		return ((Integer) end_time1).compareTo(end_time2);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		TextEntity first = (TextEntity) o1;
		TextEntity second = (TextEntity) o2;
		return compareEndTime(first, second);
	}
}
