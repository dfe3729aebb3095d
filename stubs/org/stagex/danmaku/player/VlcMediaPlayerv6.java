// Stand-in for the ARMv6 build of the native VLC/ffmpeg player: plays through
// android.media.MediaPlayer.
package org.stagex.danmaku.player;

public class VlcMediaPlayerv6 extends DefMediaPlayer {
}
