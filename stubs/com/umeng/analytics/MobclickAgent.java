// Stand-in for the umeng analytics SDK (com.umeng.analytics.MobclickAgent): events and page
// sessions are only written to the log; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d("MobclickAgent", "event " + eventId + " " + label);
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "pause " + context);
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "resume " + context);
    }
}
