/*
 * A file chooser that lists files through FileManagerAdapter, starting at
 * ClipAnalyzer.getRootPath() and filtered by the integer "type" extra. The adapter handles item
 * clicks, long clicks and keys. The chosen file reaches the static lastName and lastPath fields
 * through onPathChosen, so other classes can read it after this screen closes. Choosing and going
 * back are handled by separate listener classes.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.adapter.FileManagerAdapter;

import java.util.List;

/**
 * File chooser screen. sHandler is a static that is reassigned each time onCreate runs, and
 * onPathChosen keeps the file tapped last for the choose button.
 */
public class TrimFileManager extends Activity implements OnPathChosenListener {
	public static Handler sHandler;
	public static String lastName;
	public static String lastPath;
	private List<String> item = null;
	private List<String> path = null;
	private String currentPath = "/";
	private Button btnBackTo;
	Button btnSend;
	private ListView file_listview;
	private FileManagerAdapter file_manager_adapter;

	@Override
	public void onPathChosen(String pathName, String path) {
		lastName = pathName;
		lastPath = path;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fileselect);
		// Cleared each time the screen is created, so a pick from an earlier visit does not carry
		// over.
		lastPath = null;

		Bundle extras = this.getIntent().getExtras();
		// The intent needs extras with a "type" string that parses as a decimal integer; otherwise
		// this line throws.
		final int file_type = Integer.valueOf(extras.getString("type"));

		file_manager_adapter = new FileManagerAdapter(this,
				ClipAnalyzer.getRootPath(),file_type, this);
		
		file_listview = (ListView) findViewById(R.id.media_list);
		file_listview.setAdapter(file_manager_adapter);
		file_listview.setOnItemClickListener(file_manager_adapter);
		file_listview.setOnItemLongClickListener(file_manager_adapter);
		// ClipAnalyzer.load runs only while ClipAnalyzer.loadState equals 1.
		if (1 == ClipAnalyzer.loadState)
			
			ClipAnalyzer.load(this);

		// 返回按钮（标题栏）
		btnBackTo = (Button) this.findViewById(R.id.bt_back);
		btnBackTo.setOnClickListener(new FileManagerBackClickListener(this));

		btnSend = (Button) this.findViewById(R.id.bt_choose);
		btnSend.setOnClickListener(new FileManagerChooseClickListener(this));
		
		// Because sHandler is static, the most recently created instance replaces it.
		sHandler = new FileManagerHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is released both here and in onStop.
		if (this.file_manager_adapter != null)
			this.file_manager_adapter.release();
	}

	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The adapter handles the key first; only a key it does not consume goes on to the default
		// handling.
		if (this.file_manager_adapter.onKey(null, keyCode, event)) { 
            return true; 
        } 
        else 
            return super.onKeyDown(keyCode, event); 
    } 

	@Override
	public void onStop() {
		super.onStop();
		if (this.file_manager_adapter != null)
			this.file_manager_adapter.release();
	}

}
