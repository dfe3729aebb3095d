/*
 * Receives the server's reply to the device report and only writes it to the debug log under the
 * tag "cxs". Both result overloads behave the same and change no state.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.http.ResultCallback;
import com.taltalio.videoeditor.tool.Logger;

/**
 * 设备上报访问回调类
 *
 */
class DeviceReportCallback implements ResultCallback {

    final DeviceReportTask task;

    DeviceReportCallback(DeviceReportTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Object result) {
        Logger.d("cxs", "resReportDevice=" + result);
    }

    @Override
    public void onResult(String result) {
        Logger.d("cxs", "resReportDevice=" + result);
    }

}
