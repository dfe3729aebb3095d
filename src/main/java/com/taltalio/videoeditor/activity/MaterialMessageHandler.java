/*
 * Applies material list results and download events to MaterialActivity on the handler's thread.
 * Message 1 parses activity.cachedMaterials and fills the adapter, 2 reports a failed fetch, 3
 * marks a paused download and tells why, 4 marks a finished one, and 5 shows progress. Views in
 * the list are found by tag: "state", "play" or "process" followed by the material ID. These tags
 * must match the ones set on the list item views.
 */
package com.taltalio.videoeditor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.gsonentity.Material;
import com.taltalio.videoeditor.gsonentity.MaterialResult;
import com.taltalio.videoeditor.gsonentity.SiteInfoBean;
import com.taltalio.videoeditor.materialdownload.MaterialDownloadUtil;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.util.NetworkUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

class MaterialMessageHandler extends Handler {

    final MaterialActivity activity;

    MaterialMessageHandler(MaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The loading dialog is dismissed only while the screen is still current and not
                // finishing, so no dismiss is attempted on a window that is being torn down.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()
                        && MaterialActivity.currentActivity != null
                        && !MaterialActivity.currentActivity.isFinishing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.noDataLayout.setVisibility(View.GONE);

                //用GSON解析
                Gson gson = new Gson();
                // MaterialListTask writes cachedMaterials before it sends message 1.
                MaterialResult result
                        = gson.fromJson(activity.cachedMaterials, MaterialResult.class);
                // The resource URL is a prefix. Each item's icon and picture paths become full
                // paths by joining it in front; for example, prefix "res/" and icon "a.png" give
                // "res/a.png".
                String pre = result.getResource_url();
                ArrayList<Material> materials = result.getMateriallist();
                // An empty or missing list returns early and leaves the adapter's earlier items on
                // screen.
                if (materials == null || materials.size() == 0) {
                    return;
                }
                for (int i = 0; i < materials.size(); i++) {
                    materials.get(i).setMaterial_icon(pre + materials.get(i).getMaterial_icon());
                    materials.get(i).setMaterial_pic(pre + materials.get(i).getMaterial_pic());
                }
				
				// This runs before the adapter takes the list, so any change it makes to the items
				// is already in place when the rows are drawn.
				MaterialDownloadUtil.syncDownloadState(activity, materials);
                // clearData is called before addData, so the rows shown come only from this
                // response.
                activity.adapter.clearData();
                activity.adapter.addData(materials, true);
                break;
            case 2:
                //界面状态变更
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()
                        && MaterialActivity.currentActivity != null
                        && !MaterialActivity.currentActivity.isFinishing()) {
                    activity.loadingDialog.dismiss();
                }

                // The no-data layout appears only when nothing is cached; otherwise the earlier
                // content stays visible. The toast is shown in both cases.
                if (activity.cachedMaterials == null || activity.cachedMaterials.equals("")) {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                }
                ToastUtil.show(R.string.network_bad, -1, 0);
                break;
            case 3:
                Bundle data = msg.getData();
                // Message 3 carries the download's SiteInfoBean under "item". Without it, nothing
                // happens.
                SiteInfoBean item = (SiteInfoBean) data.getSerializable("item");
                if (item != null) {
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    if (activity.listView != null) {
                        // The row's state button gets the pause label. It is null when no view in
                        // the list carries that tag, which is why it is checked.
                        Button state = (Button) activity.listView.findViewWithTag("state" + item.materialID);
                        if (state != null) {
                            state.setText("暂停");
                            state.invalidate();
                        }
                    }

                    // Tells the user why the download paused. If there is not enough storage for
                    // the bytes still to fetch, a storage toast is shown; for example, fileSize
                    // 10000000 with downloadLength 4000000 needs 6000000 bytes free. Otherwise, a
                    // network toast is shown if the connection is lost. If both are fine, no toast
                    // appears.
                    if (MaterialDownloadUtil.getAvailableStorage() < item.fileSize - item.downloadLength) {
                        ToastUtil.show(R.string.download_sd_full_fail, -1, 0);
                    } else {
                        if (!NetworkUtil.isNetworkConnected(activity)) {
                            ToastUtil.show(R.string.network_bad, -1, 0);
                        }
                    }
                }

                break;
            case 4:
                // A missing ID reads as 0.
                int finishMaterialID = msg.getData().getInt("materialID");

                if (activity.listView != null) {
                    //下载完设置播放图标可见
                    Button state = (Button) activity.listView.findViewWithTag("state"
                            + finishMaterialID);
                    if (state != null) {
                        // When the download is done, the state button is hidden and the play icon
                        // is shown in its place.
                        state.setVisibility(View.GONE);
                    }

                    ImageView playPic = (ImageView) activity.listView.findViewWithTag("play"
                            + finishMaterialID);
                    if (playPic != null) {
                        playPic.setVisibility(View.VISIBLE);
                    }
                } else {
                    Logger.i("MaterialActivity", "gv_album_list为空");
                }

                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                } else {
                    Logger.i("MaterialActivity", "albumGridViewAdapter为空");
                }

                break;
            case 5:
                int materialID = msg.getData().getInt("materialID");
                int process = msg.getData().getInt("process");
                //依据材料ID,修改下载进度百分比
                if (activity.listView != null) {
                    // A progress of 0 is skipped, so the text keeps what it showed before.
                    if (process != 0) {
                        TextView processText = (TextView) activity.listView.findViewWithTag("process"
                                + materialID);
                        if (processText != null) {
                            processText.setText(process + "%");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
