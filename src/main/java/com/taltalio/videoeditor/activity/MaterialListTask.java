/*
 * Fetches one page of the material list on a worker thread and reports back through the activity's
 * handler: message 1 when the server answers with ret equal to 1, and message 2 for any other
 * outcome. The raw response body is stored in activity.cachedMaterials, and MaterialMessageHandler
 * parses it from there when message 1 arrives. The page number, page size and material type are
 * fixed when the task is constructed.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xvideo.videoeditor.database.ConfigServer;

class MaterialListTask implements Runnable {

    final MaterialActivity activity;

    private final int page;
    private final int item;
    private final int materialType;

    MaterialListTask(MaterialActivity activity, int currentPage, int itemCount, int materialType) {
        this.activity = activity;
        this.page = currentPage;
        this.item = itemCount;
        this.materialType = materialType;
    }

    @Override
    public void run() {
        // Query parameters are appended with "&" to the base URL from ConfigServer, and osType is
        // always 1.
        String url = ConfigServer.getMaterialUrl() + "getMaterialList";
        url += "&page=" + page;
        url += "&item=" + item;
        url += "&lang=" + VideoEditorApplication.language;
        url += "&osType=" + 1;
        url += "&materialType=" + materialType;

        HttpClient client = new DefaultHttpClient();
        try {
            // Only the connection timeout is set, at 15000 ms.
            client.getParams().setParameter("http.connection.timeout", 15000);
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // The body is stored before ret is checked, so a failure reply still replaces
                    // the cached text. Message 2 then shows the no-data layout only if that text
                    // is empty.
                    activity.cachedMaterials = EntityUtils.toString(entity);
                    // A body that is not JSON, or that lacks an integer ret, throws and is
                    // reported below as message 2.
                    JSONObject json = new JSONObject(activity.cachedMaterials);
                    if (json.getInt("ret") == 1) {
                        Logger.i("MaterialActivity", "result" + activity.cachedMaterials);
                        activity.handler.sendEmptyMessage(1);
                    } else {
                        Logger.i("MaterialActivity", "获取失败,没有更新......");
                        activity.handler.sendEmptyMessage(2);
                    }
                } else {
                    activity.handler.sendEmptyMessage(2);
                }
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("MaterialActivity", "连接服务器失败.....");
            activity.handler.sendEmptyMessage(2);
        } finally {
            // This runs on every path, including after exceptions, so the client's connections are
            // always shut down.
            client.getConnectionManager().shutdown();
        }
    }
}
