/*
 * Turns drags on the trim range bar into clip trim times. The bar reports thumb values as
 * percentages, which are scaled by the clip's total duration into trimTempStart and trimTempEnd.
 * Each move updates a label and the clip's temporary trim, then posts a message carrying both
 * times and the thumb. Release marks the timeline dirty.
 */
package com.taltalio.videoeditor.activity;

import android.os.Bundle;
import android.os.Message;

import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.TrimRangeSeekBar;
import com.taltalio.videoeditor.tool.TrimRangeSeekListener;

import org.stagex.danmaku.helper.SystemUtility;

class TrimSeekBarListener implements TrimRangeSeekListener<Number> {
    private final EditorActivity parent;

    TrimSeekBarListener( EditorActivity editorActivity ) {
        parent = editorActivity;
    }

    @Override
    public void rangeSeekBarOnMove( TrimRangeSeekBar<Number> rangeSeekBar, Number minValue, Number maxValue, int selectThumb ) {
        Logger.debug( "EditorActivity",
                "TrimFun rangeSeekBarOnMove minValue:" + minValue.floatValue() + " maxValue:" + maxValue.floatValue()
                        + " selectThumb:" + selectThumb );
        // selectThumb 0 is the start thumb and 1 the end thumb; any other value recomputes nothing
        // but still updates the clip and posts. For example, min 25 on a 40000 clip gives
        // trimTempStart 10000.
        if (selectThumb == 0) {
            parent.trimTempStart = (int) (parent.currentClip.getTotalDuration() * (minValue.floatValue() / 100f));
            parent.trimStartText.setText( "" + SystemUtility.getTimeString( parent.trimTempStart ) );
        } else if (selectThumb == 1) {
            parent.trimTempEnd = (int) (parent.currentClip.getTotalDuration() * (maxValue.floatValue() / 100f));
            parent.trimEndText.setText( "" + SystemUtility.getTimeString( parent.trimTempEnd ) );
        }

        // Both temporary values are passed on every move, so the thumb that did not move keeps its
        // last value.
        parent.currentClip.updateTrimTempDuration( parent.trimTempStart, parent.trimTempEnd );
        Message msg = new Message();
        Bundle data = new Bundle();
        msg.what = 29;
        data.putInt( "trim_start_time", parent.trimTempStart );
        data.putInt( "trim_end_time", parent.trimTempEnd );
        data.putInt( "trim_select_thumb", selectThumb );
        msg.setData( data );
        // The bundle keys trim_start_time, trim_end_time and trim_select_thumb carry the values to
        // the handler, with what 29.
        parent.messageHandler.sendMessage( msg );
    }

    @Override
    public void rangeSeekBarOnUp( TrimRangeSeekBar<Number> rangeSeekBar, Number minValue, Number maxValue, int selectThumb ) {
        Logger.debug( "EditorActivity",
                "TrimFun rangeSeekBarOnUp minValue:" + minValue.floatValue() + " maxValue:" + maxValue.floatValue()
                        + " selectThumb:" + selectThumb );
        // Only the start is recomputed on release; the end keeps the value from the last move.
        if (selectThumb == 0) {
            parent.trimTempStart = (int) (parent.currentClip.getTotalDuration() * (minValue.floatValue() / 100f));
        }

        parent.isTimelineDirty = true;
    }

    @Override
    public void rangeSeekBarOnDown( TrimRangeSeekBar<Number> rangeSeekBar, Number minValue, Number maxValue, int selectThumb ) {
        Logger.debug( "EditorActivity",
                "TrimFun rangeSeekBarOnDown minValue:" + minValue.floatValue() + " maxValue:" + maxValue.floatValue()
                        + " selectThumb:" + selectThumb );
    }
}
