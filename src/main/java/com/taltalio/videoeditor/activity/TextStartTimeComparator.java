/*
 * Orders text overlays by integer start time, with the latest start first.
 */
package com.taltalio.videoeditor.activity;

import java.util.Comparator;

import org.xvideo.videoeditor.database.TextEntity;

class TextStartTimeComparator implements Comparator
{
	final EditorActivity	activity;

	TextStartTimeComparator(EditorActivity activity)
	{
		this.activity = activity;
	}

	public int compareStartTime(TextEntity first, TextEntity second)
	{
		int start_time1 = first.start_time;
		int start_time2 = second.start_time;
		// The operands are swapped, so the order is descending: start times 1000 and 3000 sort as
		// 3000 then 1000.
		return ((Integer) start_time2).compareTo(start_time1);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		TextEntity first = (TextEntity) o1;
		TextEntity second = (TextEntity) o2;
		return compareStartTime(first, second);
	}
}
