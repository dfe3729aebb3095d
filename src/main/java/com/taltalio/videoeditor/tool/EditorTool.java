package com.taltalio.videoeditor.tool;

/**
 * The type of EditorActivity.editorTool, which nothing reads.
 */
public class EditorTool {
}
