package com.taltalio.videoeditor.activity;

import java.util.Comparator;

import org.xvideo.videoeditor.database.FxStickerEntity;

class FxEndTimeComparator implements Comparator
{
	final EditorActivity	activity;

	FxEndTimeComparator(EditorActivity activity)
	{
		this.activity = activity;
	}

	public int compareEndTime(FxStickerEntity first, FxStickerEntity second)
	{
		// Cast to int with no scaling, so 2.1 and 2.9 both become 2 and compare equal. Order is
		// ascending.
		int endTime1 = (int) first.endTime;
		int endTime2 = (int) second.endTime;
		return ((Integer) endTime1).compareTo(endTime2);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		FxStickerEntity first = (FxStickerEntity) o1;
		FxStickerEntity second = (FxStickerEntity) o2;
		return compareEndTime(first, second);
	}
}
