/*
 * Shows one store material and drives its download through MaterialDownloadUtil. onCreate
 * registers this screen as a download listener and onDestroy removes it. The listener callbacks
 * never touch views: they filter by material id and post messages to handler, a
 * MaterialDetailHandler that updates the screen. A tap on the button pauses while downloadState is
 * 1; in any other state it runs MaterialZipSizeTask on a new thread with the stored version code.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.gsonentity.Material;
import com.taltalio.videoeditor.gsonentity.SiteInfoBean;
import com.taltalio.videoeditor.materialdownload.DownloadListener;
import com.taltalio.videoeditor.materialdownload.MaterialDownloadUtil;
import com.taltalio.videoeditor.tool.ToastUtil;

import org.xvideo.videoeditor.database.ConfigServer;

/**
 * One material of the store (extra "material"): its picture, and its download with progress,
 * pause and resume. downloadState: 0 not started, 1 downloading, 6 paused or failed.
 */
public class MaterialDetailActivity extends Activity implements View.OnClickListener, DownloadListener {

	Material material;
	int downloadState = 0;
	int retryCount = 0;
	Button downloadButton;
	TextView progressText;
	ImageView materialPic;
	/**
	 * Built at field initialisation, so it binds to the looper of the thread creating the
	 * activity.
	 */
	Handler handler = new MaterialDetailHandler(this);
	/**
	 * Fixed when the activity is created; startDownload appends the query parameters to it.
	 */
	String baseUrl = ConfigServer.getMaterialUrl() + "getMaterialZip";
	/**
	 * Version code of the copy already stored, or 0 when none is; sent as verCode next to the new
	 * one as newVerCode.
	 */
	private int oldVerCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_detail);
		material = (Material) getIntent().getSerializableExtra("material");
		findViewById(R.id.tv_back_material_detail).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_material_name_detail)).setText(material.getMaterial_name());
		materialPic = (ImageView) findViewById(R.id.iv_material_pic_detail);
		ImageLoader.getInstance().displayImage(material.getMaterial_pic(), materialPic);
		// Posted rather than run now, so the task runs after onCreate has returned.
		handler.post(new MaterialPicLayoutTask(this));
		downloadButton = (Button) findViewById(R.id.btn_download_material_detail);
		downloadButton.setOnClickListener(this);
		progressText = (TextView) findViewById(R.id.tv_process_material_detail);
		// Registered before the downloaded check, and paired with removeListener in onDestroy.
		MaterialDownloadUtil.addListener(this);
		// stored is null for a material never saved, which leaves oldVerCode at 0.
		Material stored = VideoEditorApplication.getInstance().dataManager.materialStore.getMaterial(material.getId());
		if (stored != null) {
			oldVerCode = stored.getVer_code();
		}
		if (MaterialDownloadUtil.isDownloaded(material)) {
			// The same message a finished download sends, so an already present material opens in
			// its done state.
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back_material_detail) {
			finish();
		} else if (downloadState == 1) {
			// Any click other than back comes from the download button; while the download is
			// running, a click pauses it.
			MaterialDownloadUtil.pause(material.getId());
		} else {
			// In state 0 or 6 a new thread runs MaterialZipSizeTask with the stored version code.
			new Thread(new MaterialZipSizeTask(this, oldVerCode)).start();
		}
	}

	/** Starts or resumes the download; false when there is no room for it or it is already running. */
	boolean startDownload(Material item, String name, int state, int oldVerCode) {
		// Compares free storage with the size the material declares, e.g. 20 free against 25
		// declared shows the toast and returns false.
		if (MaterialDownloadUtil.getAvailableStorage() < item.getFile_size()) {
			ToastUtil.show(R.string.download_sd_full_fail, -1, 0);
			return false;
		}
		// osType is always 1; the language and both version codes go with the material id, e.g.
		// materialId=12, verCode=0, newVerCode=3 for a first download of version 3.
		String zipUrl = baseUrl + "&lang=" + VideoEditorApplication.language + "&osType=" + 1 + "&materialId="
				+ item.getId() + "&verCode=" + oldVerCode + "&newVerCode=" + item.getVer_code();
		return MaterialDownloadUtil.startDownload(item, zipUrl, oldVerCode);
	}

	@Override
	public void onUpdateProgress(Object item) {
		SiteInfoBean bean = (SiteInfoBean) item;
		// Every registered listener hears every download, so the id check keeps other materials'
		// progress off this screen.
		if (bean.materialID == material.getId()) {
			Message msg = handler.obtainMessage(5);
			// Integer division by 10, so a progress of 755 goes out as 75 under the key "process".
			msg.getData().putInt("process", bean.getProgress() / 10);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onUpdateFinish(Object item) {
		// Finishes of other materials are ignored for the same reason as progress updates.
		if (((SiteInfoBean) item).materialID == material.getId()) {
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onUpdateError(Exception e, String msg, Object item) {
		if (((SiteInfoBean) item).materialID == material.getId()) {
			// Set here so the next tap starts the download again instead of pausing.
			downloadState = 6;
			handler.sendEmptyMessage(6);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering keeps MaterialDownloadUtil from holding and calling this screen after it
		// is destroyed.
		MaterialDownloadUtil.removeListener(this);
		super.onDestroy();
	}
}
