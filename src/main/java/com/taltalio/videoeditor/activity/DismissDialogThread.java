/*
 * Closes the settings option dialog; SettingItemClickListener posts it to delayHandler, which
 * calls run on the handler's thread.
 */
package com.taltalio.videoeditor.activity;

class DismissDialogThread extends Thread {
    final SettingItemClickListener listener;

    DismissDialogThread(SettingItemClickListener settingItemClickListener) {
        listener = settingItemClickListener;
    }

    @Override
    public void run() {
        listener.activity.optionDialog.dismiss();
    }
}
