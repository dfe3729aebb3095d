// Stand-in for the engine's demo exporter: the quick export of one video clip, written through
// VideoMuxer on a worker thread while a progress dialog shows.
package com.example.videoeditordemo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import org.stagex.danmaku.player.VideoMuxer;

public class MainActivity {
    public Dialog dialog;
    private Thread worker;
    private Runnable done;

    public MainActivity(Activity activity, String message) {
        dialog = ProgressDialog.show(activity, null, message, true);
    }

    /** Writes src's range startMs..endMs to dst, then runs done on the main thread. */
    public void export(final String src, final String dst, final int startMs, final int endMs, Runnable done) {
        this.done = done;
        final Handler main = new Handler(Looper.getMainLooper());
        worker = new Thread() {
            @Override
            public void run() {
                VideoMuxer.trim(src, dst, startMs, endMs);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (MainActivity.this.done != null) {
                            MainActivity.this.done.run();
                        }
                    }
                });
            }
        };
        worker.start();
    }

    public void stop() {
        if (worker != null && worker.isAlive()) {
            VideoMuxer.nativeAbortTranscodingRunningInfo();
        }
    }

    public void release() {
        try {
            if (worker != null) {
                worker.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The result is no longer wanted. */
    public void destroy() {
        done = null;
    }
}
