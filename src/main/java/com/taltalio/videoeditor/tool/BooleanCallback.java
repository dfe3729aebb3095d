/*
 * One-method callback, so it can be given as an anonymous class.
 */
package com.taltalio.videoeditor.tool;

/** Receives the new state of an on/off control (MySwichView). */
public interface BooleanCallback {
    void onValueChanged(boolean value);
}
