/*
 * Lists downloadable materials and passes download events to the UI. onStart starts a
 * MaterialListTask thread for the first page when the network is up and the adapter is empty. The
 * three DownloadListener callbacks package their SiteInfoBean data into Messages for
 * MaterialMessageHandler. The static currentActivity and foreground fields are shared by every
 * instance: onCreate and onDestroy set and clear the first, and onResume and onPause toggle the
 * second. Both back paths start MainActivity first when the screen came from a push and the main
 * activity flag is the text false.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.adapter.MaterialAdapter;
import com.taltalio.videoeditor.gsonentity.Material;
import com.taltalio.videoeditor.gsonentity.SiteInfoBean;
import com.taltalio.videoeditor.materialdownload.DownloadListener;
import com.taltalio.videoeditor.materialdownload.ListViewRefresh;
import com.taltalio.videoeditor.materialdownload.MaterialDownloadUtil;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.LoadingDialog;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.umengpush.PushHelper;
import com.taltalio.videoeditor.util.NetworkUtil;
import com.nativemob.client.NativeAPI;

import java.io.File;
import com.umeng.analytics.MobclickAgent;

public class MaterialActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,DownloadListener{
	
	ListViewRefresh listView;
	private Button reloadButton;
	private ImageView settingButton;
	RelativeLayout noDataLayout;
	private TextView backButton;
	MaterialAdapter adapter = null;
	/**
	 * Created when the activity is constructed on the main thread, so messages sent from other
	 * threads are handled on the main thread.
	 */
	Handler handler = new MaterialMessageHandler(this);

	static Activity currentActivity = null;
	LoadingDialog loadingDialog;
	String cachedMaterials;
	/**
	 * Static, so it reflects whichever instance was last resumed or paused, and it reads true
	 * before any onResume.
	 */
	private static boolean foreground = true;
	
	private boolean fromPush;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material);
		NativeAPI.showInterstitialAdOnLaunch(this);
		VideoEditorApplication.getInstance().topActivity=this;
		initViews();
		
		fromPush = PushHelper.isOpenedFromPush(this, getIntent());
        if(fromPush) {
            MobclickAgent.onEvent(this, "CLICK_PUSH_MESSAGE_INTO_MATERIALACTIVTY");
        }
        currentActivity=this;
	}

	/**
	 * 加载素材列表
	 */
	private void loadMaterials(final int startindex, final int pagecount,final int categoryId) {

		// Each call starts a new thread; MaterialListTask gets this activity along with the paging
		// and category arguments.
		Thread thread = new Thread(new MaterialListTask(this, startindex, pagecount,categoryId));
		thread.start();
	}


	private void initViews() {
		noDataLayout = (RelativeLayout) this.findViewById(R.id.rl_nodata_material);
		reloadButton = (Button) this.findViewById(R.id.btn_reload_material_list);
		settingButton=(ImageView)findViewById(R.id.iv_setting_material);
		backButton = (TextView) this.findViewById(R.id.tv_back_material_download);
		listView = (ListViewRefresh) this.findViewById(R.id.lv_emoji_list_material);

		adapter = new MaterialAdapter(MaterialActivity.this,listView);

		listView.setAdapter(adapter);
		loadingDialog = new LoadingDialog(this, getResources().getString(R.string.loading));
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);

		reloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		
		super.onStart();
		
		if (NetworkUtil.isNetworkConnected(this)) {
			// initViews has already set adapter in onCreate, so in practice only an empty list
			// triggers a load, and returning to a filled list skips the request.
			if((adapter == null) || (adapter.getCount() == 0)) {
				loadingDialog.show();
				
				// Asks for start index 1, 100 items and category 1, the same page the reload
				// button requests.
				loadMaterials(1, 100,1);
				noDataLayout.setVisibility(View.GONE);
			}
			
		} else {
			// The dialog is dismissed only when currentActivity is non-null and not finishing.
			if (loadingDialog != null && loadingDialog.isShowing()&&currentActivity!=null&&!currentActivity.isFinishing())
				loadingDialog.dismiss();
			// Offline, the no-data layout appears only when cachedMaterials is null or empty; any
			// cached text keeps it hidden.
			if (cachedMaterials == null || cachedMaterials.equals("")) {
				noDataLayout.setVisibility(View.VISIBLE);
			}
			ToastUtil.show(R.string.network_bad, -1, 0);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_reload_material_list:

			if (NetworkUtil.isNetworkConnected(this)) {
				loadingDialog.show();
				loadMaterials(1, 100,1);
			} else {
				ToastUtil.show(R.string.network_bad, -1, 0);
			}
			break;
		case R.id.iv_setting_material:
			Intent intent=new Intent();
			intent.setClass(this, EmojiSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_back_material_download:
			// The flag is a string compared with the literal false, so any other value, such as
			// true, just finishes this screen.
			if (fromPush && EditorPrefs.getMainActivityFlag(this).equals("false")){
				Intent startIntent=new Intent();
				startIntent.setClass(this, MainActivity.class);
				startActivity(startIntent);
			}
			this.finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {

		// Unregisters this activity from MaterialDownloadUtil before the list reference is
		// dropped.
		MaterialDownloadUtil.removeListener(this);
		listView = null;
		// Cleared only if it still points to this instance, so a newer MaterialActivity that has
		// already set itself stays in place.
		if (currentActivity == this)
			currentActivity = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter directly, and the item must be a Material for this cast to
		// succeed.
		Material item = (Material) this.adapter.getItem(position);
		Intent intent = new Intent(MaterialActivity.this, MaterialDetailActivity.class);
				
		
		intent.putExtra("material", item);
		startActivity(intent);		
	}
	
	@Override
	protected void onResume() {
		VideoEditorApplication.getInstance().topActivity=this;
		foreground = true;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		foreground = false;
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same rule as the back text view; finish runs whether or not MainActivity was
			// started.
			if (fromPush && EditorPrefs.getMainActivityFlag(this).equals("false")){
				Intent startIntent=new Intent();
				startIntent.setClass(this, MainActivity.class);
				startActivity(startIntent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onUpdateProgress(Object item) {
		SiteInfoBean si = (SiteInfoBean) item;
		if (si != null) {
			// Integer division truncates: a progress of 735 becomes 73, and anything below 10
			// becomes 0.
			int process = si.getProgress() / 10;
			// obtainMessage ties the message to handler; it carries materialID and the scaled
			// progress under code 5.
			Message message = handler.obtainMessage();
			message.getData().putInt("materialID", si.materialID);
			message.getData().putInt("process", process);
			message.what = 5;
			handler.sendMessage(message);
		}

	}

	@Override
	public void onUpdateFinish(Object item) {
		Logger.debug("MaterialActivity", "updateFinish");
		SiteInfoBean bean = (SiteInfoBean) item;
		Logger.debug("MaterialActivity", "materialID" + bean.materialID);
		Logger.debug("MaterialActivity", "bean.sFileName"
				+ bean.sFileName);
		Logger.debug("MaterialActivity", "bean.sFilePath"
				+ bean.sFilePath);
		Logger.debug("MaterialActivity", "bean.materialOldVerCode"
				+ bean.materialOldVerCode);
		Logger.debug("MaterialActivity", "bean.materialVerCode"
				+ bean.materialVerCode);
		Logger.debug("MaterialActivity", "bean.fileSize"
				+ bean.fileSize);
		Logger.debug("MaterialActivity", "filePath" + bean.sFilePath+ File.separator+ bean.sFileName);
		String sFileName = bean.sFileName;
		String sFilePath = bean.sFilePath;
		// Joins directory and name with the platform separator, so /sdcard/m and a.zip give
		// /sdcard/m/a.zip; in this method the path only goes to the log.
		String filePath = sFilePath +  File.separator + sFileName ;
		String fileSize = filePath+".size";
		
		Logger.debug("MaterialActivity", "filePath" + filePath);
		Logger.debug("MaterialActivity", "zipPath" + sFilePath);
		Logger.debug("MaterialActivity", "zipName" + sFileName);
		Logger.debug("MaterialActivity", "解压完成状态");
		// downloadLength is reset on the bean itself before code 4 is sent with just the
		// materialID.
		bean.downloadLength = 0;
		Bundle bundle = new Bundle();
		bundle.putInt("materialID", bean.materialID);
		Message msg = Message.obtain();
		msg.setData(bundle);
		msg.what = 4;
		handler.sendMessage(msg);
	}

	/**
	 * synchronized on the activity, so concurrent error callbacks run one at a time; a null bean
	 * produces no message.
	 */
	@Override
	public synchronized void onUpdateError(Exception e, String msg,
			Object item) {
		Logger.debug("MaterialActivity","updateProcess(Exception e, String msg,Object object)");
		Logger.debug("MaterialActivity", "msg为" + msg);
		SiteInfoBean bean = (SiteInfoBean) item;
		if (bean != null) {
			Logger.debug("MaterialActivity", "bean.materialID为" + bean.materialID);
			Logger.debug("MaterialActivity", "bean.state为" + bean.state);
			// state is changed on the bean before it is put in the bundle, so the handler receives
			// state 6 together with msg under code 3.
			bean.state = 6;
			Bundle bundle = new Bundle();
			bundle.putString("msg", msg);
			bundle.putSerializable("item", bean);
			Message message = Message.obtain();
			message.setData(bundle);
			message.what = 3;
			handler.sendMessage(message);
		}
		
	}

}
