/*
 * Background thread that sets the activity's isExporting flag and clears it after two seconds; if
 * the sleep is interrupted, the flag stays set.
 */
package com.taltalio.videoeditor.activity;

class TemporaryLockThread extends Thread{
    final EditorActivity activity;
    TemporaryLockThread(EditorActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.isExporting = true;
        try {
            Thread.sleep(2000);
            activity.isExporting = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
