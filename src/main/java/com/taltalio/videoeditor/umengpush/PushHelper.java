/*
 * Detects screens launched from a push notification and records each such launch as a
 * MobclickAgent analytics event.
 */
package com.taltalio.videoeditor.umengpush;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

/** A screen opened by a push notification carries the boolean extra "from_push". */
public class PushHelper {

	public static boolean isOpenedFromPush(Context context, Intent intent) {
		// A null intent and a missing extra both count as not opened from a push.
		return intent != null && intent.getBooleanExtra("from_push", false);
	}

	/** Counts the opening of a screen from a push. */
	public static void handleIntent(Context context, Intent intent) {
		if (isOpenedFromPush(context, intent)) {
			MobclickAgent.onEvent(context, "CLICK_PUSH_MESSAGE");
		}
	}
}
