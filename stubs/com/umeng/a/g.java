// Stand-in for the umeng analytics SDK under its shrunk name com.umeng.a.g: each call forwards
// to the MobclickAgent stand-in (a = onPause or onEvent, b = onResume).
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class g {

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void a(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
