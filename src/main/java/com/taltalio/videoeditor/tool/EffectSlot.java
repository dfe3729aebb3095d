/*
 * Built once from a start and end x and a start and end time. Each alias is set only in the
 * constructor, so writing one later does not update the others. E.g. fromX 40, endX 100 and 1000
 * to 3500 ms give width 60 and duration 2500.
 */
package com.taltalio.videoeditor.tool;

import android.content.Context;

/**
 * The time slot of one text or sticker, drawn by ClipView: its screen span on the range bar
 * [x, x + width] and its time span in ms. The fields carry each value under every name its
 * callers read it by.
 */
public class EffectSlot {

    public float x;
    public float startX;
    public float left;
    public float width;
    public float rangeWidth;
    public int startTime;
    public int endTime;
    public int duration;

    public EffectSlot(Context context, float fromX, float endX, int startMs, int endMs, int screenHeight) {
        x = startX = left = fromX;
        width = rangeWidth = endX - fromX;
        startTime = startMs;
        endTime = endMs;
        duration = endMs - startMs;
    }
}
