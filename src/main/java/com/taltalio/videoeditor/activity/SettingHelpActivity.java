/*
 * Shows the help page in a WebView. initViews builds the page URL from the server address and app
 * language, chooses the cache mode by network state, posts a HelpLoadRunnable and binds the back,
 * title and more buttons. onKeyDown lets back step through the page history before the screen
 * closes.
 */
package com.taltalio.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.util.NetworkUtil;

import org.xvideo.videoeditor.database.ConfigServer;

@SuppressLint("JavascriptInterface")
public class SettingHelpActivity extends Activity {
    private Button backButton;
    private TextView titleView;

    WebView helpWebView;
    Context activityContext;
    ProgressDialog loadingDialog = null;
    Handler loadHandler;
    String helpUrl;
    private Button moreButton;

    public void initViews() {
        // For example, with language "en" the URL ends in "getSettingHelp&lang=en".
        helpUrl = ConfigServer.getAdsUrl() + "getSettingHelp" + "&lang=" + VideoEditorApplication.language;

        HelpBackTitleClickListener backTitleListener = new HelpBackTitleClickListener(this);
        backButton = (Button) findViewById(R.id.bt_back);

        backButton.setOnClickListener(backTitleListener);
        //标题
        titleView = (TextView) findViewById(R.id.textViewTitle);

        titleView.setOnClickListener(backTitleListener);
        loadHandler = new Handler();

        helpWebView = ((WebView) findViewById(R.id.webview));
        // A connected device always fetches fresh pages; an offline device reads only from cache,
        // so a page never loaded before cannot appear.
        if (NetworkUtil.isNetworkConnected(activityContext)) {
            helpWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            helpWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        // Posted rather than run inline, so the runnable executes after onCreate returns and once
        // helpUrl and helpWebView are set.
        loadHandler.post(new HelpLoadRunnable(this));
        moreButton = (Button) findViewById(R.id.bt_help_more);
        moreButton.setOnClickListener(new HelpMoreClickListener(this));
        Logger.debug("SettingHelp", "url=" + helpUrl);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_help_layout);
        // Set before initViews, which needs it for the network check.
        activityContext = this;
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the page has history; only when no history is left does the
        // default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && helpWebView.canGoBack()) {
            helpWebView.goBack();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
