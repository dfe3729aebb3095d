/*
 * Fetches the ad list on a new thread and reports to the callback from that same thread, so a
 * receiver that touches views must post to the main thread itself. A status other than 200 ends in
 * onFailure with the code; otherwise the body is read as UTF-8 JSON.
 */
package com.taltalio.videoeditor.control;

import com.google.gson.Gson;
import com.taltalio.videoeditor.bean.FileInfo;

import org.xvideo.videoeditor.database.ConfigServer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches the ad list (a JSON array of FileInfo) from the server on a thread. The callback gets
 * the first count ads as a List of FileInfo, or the failure. The server has one list, for the
 * home banner (mode 1).
 */
public class AdLoader {

    public static void load(final int mode, final int count, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ConfigServer.getAdsUrl() + "getAdList").openConnection();
                    // Connect and read may each take up to 15 seconds; a timeout lands in the
                    // catch below.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        callback.onFailure("HTTP " + connection.getResponseCode());
                        return;
                    }
                    Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                    FileInfo[] ads = new Gson().fromJson(reader, FileInfo[].class);
                    reader.close();
                    // A null parse result becomes an empty list, so onSuccess still gets a list.
                    List<FileInfo> list = new ArrayList<FileInfo>(Arrays.asList(ads != null ? ads : new FileInfo[0]));
                    // With count 3 and five ads, the first three are passed as a subList view of
                    // the copied list; with two ads, both are passed.
                    callback.onSuccess(list.size() > count ? list.subList(0, count) : list);
                } catch (Exception e) {
                    callback.onFailure(String.valueOf(e));
                }
            }
        }).start();
    }
}
