package org.stagex.danmaku.player;

/**
 * The player of still images. The editor only compares a player's class with this one; nothing
 * here creates one.
 */
public abstract class PicMediaPlayer extends AbsMediaPlayer {
}
