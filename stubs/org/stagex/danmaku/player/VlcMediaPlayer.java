// Stand-in for the native VLC/ffmpeg player: plays through android.media.MediaPlayer.
package org.stagex.danmaku.player;

public class VlcMediaPlayer extends DefMediaPlayer {
}
