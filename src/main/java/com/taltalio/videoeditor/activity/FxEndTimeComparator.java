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
		// End times are in seconds and keep their fractions, so 2.1 comes before 2.9. Order is
		// ascending.
		return Float.compare(first.endTime, second.endTime);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		FxStickerEntity first = (FxStickerEntity) o1;
		FxStickerEntity second = (FxStickerEntity) o2;
		return compareEndTime(first, second);
	}
}
