/*
 * Runnable that sets a WebViewClient on the help WebView and then loads helpUrl into it.
 */
package com.taltalio.videoeditor.activity;

import android.webkit.WebViewClient;

/** Loads the help page into the screen's WebView, where its links also open. */
class HelpLoadRunnable implements Runnable {
    final SettingHelpActivity activity;

    HelpLoadRunnable(SettingHelpActivity settingHelpActivity) {
        activity = settingHelpActivity;
    }

    @Override
    public void run() {
        // The client is set before loadUrl, so even the first page's redirects stay inside the
        // view instead of going to a browser.
        activity.helpWebView.setWebViewClient(new WebViewClient());
        activity.helpWebView.loadUrl(activity.helpUrl);
    }
}
