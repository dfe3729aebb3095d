/*
 * Timer task that enforces the end of an AudioService's selected range. It reads the service's
 * player, startTime, endTime and isLooping fields. Once playback comes near endTime, it either
 * seeks back to startTime or pauses.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.Logger;

import java.util.TimerTask;

class AudioLoopTask extends TimerTask {
    final AudioService service;

    AudioLoopTask(AudioService audioService) {
        service = audioService;
    }

    @Override
    public void run() {
        Logger.debug("AUDIOSERVICE", "AudioService continue");
        // Any exception from the player calls is ignored, so a failing tick does nothing until the
        // next one.
        try {
            if ((service.player != null) && (service.player.isPlaying())) {
                Logger.debug("AUDIOSERVICE", "AudioService getDuration");
                int i = service.player.getCurrentPosition();
                Logger.debug("AudioService", "time:" + i + "  duration:" + service.player.getDuration());
                // The 250 ms margin lets a tick that lands just before the end still catch it;
                // e.g. position 9800 with endTime 10000 gives 10050 >= 10000.
                if (i + 250 >= service.endTime) {
                    Logger.debug("AUDIOSERVICE", "reach end_time" + service.endTime + "seekto start_time" + service.startTime + " isLoop:" + service.isLooping);
                    if (service.isLooping) {
                        service.player.seekTo(service.startTime);
                        return;
                    }
                    service.player.pause();
                }
            }
        } catch (Exception e) {
        }
    }
}
