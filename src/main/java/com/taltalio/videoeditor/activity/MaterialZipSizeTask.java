/*
 * Asks the server for the size of a material package before the download starts, then hands
 * control back to the UI. It builds a URL from the activity's base URL, the material ID and the
 * old and new version codes, and reads only the response's content length. That length is stored
 * as the material's file size, and message 1 is sent carrying oldVerCode so that
 * MaterialDetailHandler starts the download.
 */
package com.taltalio.videoeditor.activity;

import android.os.Bundle;
import android.os.Message;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

class MaterialZipSizeTask implements Runnable {

    final MaterialDetailActivity activity;

    private final int oldVerCode;

    MaterialZipSizeTask(MaterialDetailActivity activity, int oldVerCode) {
        this.activity = activity;
        this.oldVerCode = oldVerCode;
    }

    @Override
    public void run() {
        try {
            String zipUrl = activity.baseUrl + "&lang=" + VideoEditorApplication.language
                    + "&osType=" + 1 + "&materialId=" + activity.material.getId() + "&verCode=" + oldVerCode
                    + "&newVerCode=" + activity.material.getVer_code();
            Logger.i("MaterialDetailActivity", "zipUrl" + zipUrl);
            Logger.i("MaterialDetailActivity", "oldVerCode_trans" + oldVerCode);
            URL url = new URL(zipUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // getContentLength returns -1 when the server sends no length, and that value is
            // stored as it is.
            int fileSize = conn.getContentLength();
            conn.disconnect();
            this.activity.material.setFile_size(fileSize);
            Logger.i("MaterialDetailActivity", "fileSize" + fileSize);
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("oldVerCode", oldVerCode);
            msg.setData(bundle);
            //利用消息把UI控制权转移到主线程
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
