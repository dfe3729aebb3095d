/*
 * Shows the loaded materials in a draggable list and opens a detail screen for the one tapped.
 * initViews shows a loading dialog and starts EmojiMaterialLoader on a new thread with an
 * EmojiSettingCallback. onDestroy dismisses the dialog if it is still showing and releases the
 * adapter.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.adapter.MaterialSortAdapter;
import com.taltalio.videoeditor.event.ActionEvent;
import com.taltalio.videoeditor.event.ActionEventListener;
import com.taltalio.videoeditor.gsonentity.Material;
import com.taltalio.videoeditor.callback.ResultCallback;
import com.taltalio.videoeditor.tool.DragListView;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.umengpush.PushHelper;

import java.util.ArrayList;
import java.util.List;

public class EmojiSettingActivity extends Activity implements AdapterView.OnItemClickListener,ActionEventListener{
	Context context;
	private TextView backView;
	private TextView sortView;
	DragListView dragListView;
	ProgressDialog loadingDialog = null;
	/**
	 * Built when the field is initialised and bound to this activity.
	 */
	Handler handler = new EmojiSettingHandler(this);
	MaterialSortAdapter materialAdapter;
	List<Material> materials = new ArrayList<Material>();

	private void initViews(){
		backView = (TextView) findViewById(R.id.tv_back_emoji_setting);
		backView.setOnClickListener(new EmojiSettingCloseListener(this));
		sortView = (TextView) findViewById(R.id.tv_sort);
		// The sort label gets a listener that does nothing.
		sortView.setOnClickListener(new EmojiSettingNoopListener(this));
		
		dragListView = (DragListView) findViewById(R.id.listview_emoji);
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(getResources().getString(R.string.loading));
		loadingDialog.show();
		loadMaterials(new EmojiSettingCallback(this));
	}
	private void loadMaterials(ResultCallback callback){
		new Thread(new EmojiMaterialLoader(this,callback)).start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emoji_setting_activity);
		context = this;
		initViews();
		PushHelper.handleIntent(context, getIntent());
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch(parent.getId()){
		case R.id.listview_emoji:
			// Positions outside the adapter's range are ignored.
			if(position>=0&&materialAdapter.getCount()>position){
				Material i = (Material) materialAdapter.getItem(position);

				Intent intent = new Intent(context,
						MaterialDetailActivity.class);
				intent.putExtra("material", i);
				context.startActivity(intent);
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing keeps its window from leaking when the
		// activity goes away before loading ends.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		if(materialAdapter!=null){
			materialAdapter.release();
		}
	}
	@Override
	public void onActionEvent(ActionEvent msg) {
		// Events are only logged.
		Logger.log("EmojiSettingActivity", "handleMsg:"+msg.getContent());
	}
	
}
