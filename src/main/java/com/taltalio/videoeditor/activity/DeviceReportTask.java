/*
 * Collects device and app details into a JSON object and posts it as a string through
 * HttpPoster.postDeviceInfo, with DeviceReportCallback receiving the reply. It runs as a Runnable.
 * Any exception while gathering or posting is printed and dropped, so no report is sent and
 * nothing is retried.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.http.HttpPoster;
import com.taltalio.videoeditor.util.DeviceIdHelper;
import com.taltalio.videoeditor.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 设备上报任务类
 *
 */
class DeviceReportTask implements Runnable {

    final MainActivity activity;

    DeviceReportTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            JSONObject object = new JSONObject();
            object.put("osVersion", DeviceInfo.getOsVersion());
            object.put("phoneModel", DeviceInfo.getModel());
            object.put("appVersion", DeviceInfo.getAppVersion(activity.context));
            object.put("appVerCode", DeviceInfo.getAppVerCode(activity.context));
            object.put("osId", DeviceInfo.getOsId(activity.context));
            object.put("imei", DeviceInfo.getImei(activity.context));
            object.put("uuId", DeviceIdHelper.getUuid(activity.context));
            object.put("osLang", DeviceInfo.getLanguageCountry(activity.context));
            // The OS type is always sent as 1, the same value the material list request uses.
            object.put("osType", 1);
            // clientTime is the device's local time as 17 digits with no separators: year, month,
            // day, hour, minute, second and milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            object.put("clientTime", sdf.format(new Date()));
            HttpPoster.postDeviceInfo(object.toString(), new DeviceReportCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
