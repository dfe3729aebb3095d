package com.taltalio.videoeditor.tool;

/**
 * Only its type is used: (FontCallback) null picks TokenItem.setFont(FontCallback, int).
 */
public interface FontCallback {
}
