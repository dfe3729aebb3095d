/*
 * Orders FX stickers by start time, with the latest start first.
 */
package com.taltalio.videoeditor.activity;

import java.util.Comparator;

import org.xvideo.videoeditor.database.FxStickerEntity;

class FxStartTimeComparator implements Comparator
{
	final EditorActivity	activity;

	FxStartTimeComparator(EditorActivity activity)
	{
		this.activity = activity;
	}

	public int compareStartTime(FxStickerEntity first, FxStickerEntity second)
	{
		// Seconds are scaled to whole milliseconds and truncated; for example, 1.2345 becomes
		// 1234, and 1.0004 and 1.0009 both become 1000, so they compare equal.
		int startTime1 = (int) (first.startTime * 1000);
		int startTime2 = (int) (second.startTime * 1000);
		// The operands are swapped, so the order is descending: a start of 3.0 sorts before a
		// start of 1.0.
		return ((Integer) startTime2).compareTo(startTime1);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		FxStickerEntity first = (FxStickerEntity) o1;
		FxStickerEntity second = (FxStickerEntity) o2;
		return compareStartTime(first, second);
	}
}
