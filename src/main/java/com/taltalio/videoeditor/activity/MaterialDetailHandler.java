/*
 * Applies download events to the material detail screen on the handler's thread. Message 1 starts
 * the download from the version code in its data, 5 shows progress, 4 shows the finished state and
 * 6 the paused state. Other codes are ignored. Each case changes only the activity's download
 * button, its progress text and downloadState.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.Logger;

class MaterialDetailHandler extends Handler {

    final MaterialDetailActivity activity;

    MaterialDetailHandler(MaterialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                //从oldVerCode开始下载
                int oldVerCode = msg.getData().getInt("oldVerCode", 0);
                Logger.i("MaterialDetailActivity", "msg.getData().getInt"
                        + "oldVerCode" + oldVerCode);
                Logger.i("MaterialDetailActivity", "state"
                        + activity.downloadState);
                // The current downloadState is passed in. Only when startDownload reports success
                // does the screen switch to state 1, with progress shown at 0%.
                boolean state = activity.startDownload(activity.material, activity.material.getMaterial_name(),
                        activity.downloadState, oldVerCode);

                if (state) {
                    //设置下载按钮状态
                    activity.downloadState = 1;
                    activity.downloadButton.setVisibility(View.VISIBLE);
                    //设置显示进度
                    activity.progressText.setVisibility(View.VISIBLE);
                    activity.progressText.setText("0%");
                }
                break;
            case 5:
                // A missing "process" key reads as 0 and is shown as "0%".
                int process = msg.getData().getInt("process");

                //修改下载按钮，显示下载进度
                activity.downloadButton.setText("");
                activity.progressText.setVisibility(View.VISIBLE);
                activity.progressText.setText(process + "%");

                break;
            case 4:
                //已下载的状态
                activity.progressText.setVisibility(View.GONE);
                activity.downloadButton.setVisibility(View.VISIBLE);
                activity.downloadButton.setText(activity.getResources().getString(R.string.material_complete_state));
                // The button is disabled so a finished material cannot be downloaded again from
                // this screen.
                activity.downloadButton.setEnabled(false);
                activity.downloadButton.setBackgroundResource(R.drawable.btn_download_complete_material);
                break;
            case 6:
                //暂停的状态
                //修改下载按钮
                activity.downloadButton.setText("");
                // Only the text changes here; progressText keeps its current visibility.
                activity.progressText.setText(activity.getResources().getString(R.string.material_pause_state));
                break;
            default:
                break;
        }
    }
}
