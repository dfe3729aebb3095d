/*
 * Ten constants naming edit modes, trim through theme, with NONE last.
 */
package com.taltalio.videoeditor.activity;

public enum EditMode{
    trim,text,sticker,music,music_set,fx,trans,rotate,theme,NONE
}
