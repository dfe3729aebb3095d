/*
 * Shows a logo screen, loads DeviceInfo, and after a fixed delay hands control to a LogoNavigator
 * posted through a Handler.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.util.DeviceInfo;

public class LogoActivity extends Activity {
	
	private Handler handler;
	private long delayMillis=1500;
	private ImageView logoImage;

	/**
	 * 处理跳转
	 */
	public void scheduleNavigation() {
	
		// handler must already exist, which is why onCreate builds it before calling this; the
		// navigator runs delayMillis (1500 ms) later on the main thread.
		handler.postDelayed(new LogoNavigator(this), delayMillis);
			
	}
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		
		logoImage=(ImageView) findViewById(R.id.iv_logo_image);
		DeviceInfo.load(this);
		//创建Handler
		handler = new Handler();
		
		//处理页面跳转
		scheduleNavigation();		
	}	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
