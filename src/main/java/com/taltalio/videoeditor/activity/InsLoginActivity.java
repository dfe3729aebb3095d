/*
 * Hosts a login page in a WebView and keeps an access token in private shared preferences. The
 * static helpers read that token and copy it into ConfigServer.token. onCreate inflates the layout
 * and calls setupWebView, which wires the JavaScript bridge and the clients, reads the page
 * address from the launching intent, and posts a LoginPageLoader to run later on the main thread.
 */
package com.taltalio.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.Logger;

import org.xvideo.videoeditor.database.ConfigServer;

@SuppressLint("JavascriptInterface")
public class InsLoginActivity extends Activity {
	WebView webView;
	private Handler handler;
	private LoginWebViewClient webClient;
	String url;

	/**
	 * Returns null when nothing has been stored under access_token in the instagram preferences.
	 */
	public static String getAccessToken(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("instagram", Context.MODE_PRIVATE);
		return prefs.getString("access_token", null);
	}

	/**
	 * Always overwrites the static ConfigServer.token, so a missing stored token sets it to null.
	 */
	public static void loadAccessToken(Context context){
		ConfigServer.token = getAccessToken(context);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inslogin);
		setupWebView();
	}

	public void setupWebView() {

		// Created here, during onCreate, so it is bound to the main thread's looper and the posted
		// loader runs only after onCreate returns.
		handler = new Handler();
		webView = (WebView) findViewById(R.id.webview);
		webView.setInitialScale(100);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollbarOverlay(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);

		// Page scripts reach JsLoginInterface under the name login_interface, which requires the
		// JavaScript setting enabled below before any page loads.
		webView.addJavascriptInterface(new JsLoginInterface(this), "login_interface");

		webClient = new LoginWebViewClient(this);
		webView.setWebViewClient(webClient);
		webView.setWebChromeClient(new LoginChromeClient(this));

		WebSettings settings = webView.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setLightTouchEnabled(false);

		settings.setDomStorageEnabled(true);
		settings.setSaveFormData(true);

		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		url = getIntent().getStringExtra("url");
		Logger.info("cxs", "url=" + url);
		handler.post(new LoginPageLoader(this));
	}

}
