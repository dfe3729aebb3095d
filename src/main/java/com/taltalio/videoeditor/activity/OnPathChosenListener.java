/*
 * Callback interface through which the file manager reports a chosen file.
 */
package com.taltalio.videoeditor.activity;

/** A file was chosen in the file manager: its name and full path. */
public interface OnPathChosenListener {
    void onPathChosen(String name, String path);
}
