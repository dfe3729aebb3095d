package com.taltalio.videoeditor.tool;

/**
 * What EditorActivity.postEditorEvent hands to the editor's UI thread.
 */
public class EditorEvent {
}
