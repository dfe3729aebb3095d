/*
 * Shows toasts from any thread. The requested duration is mapped onto Toast's two lengths, and
 * string resources are loaded through the application context.
 */
package com.taltalio.videoeditor.tool;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taltalio.videoeditor.VideoEditorApplication;

/**
 * Toasts over the application context, from any thread. The position argument is -1 at every
 * call (the default place). A duration of Toast.LENGTH_LONG or of 3500 ms and more shows a long
 * toast, anything else a short one.
 */
public class ToastUtil {

	public static void show(final String text, int position, int duration) {
		// 2000 gives LENGTH_SHORT and 3500 gives LENGTH_LONG. The Toast.LENGTH_LONG constant
		// itself also counts as long.
		final int length = (duration == Toast.LENGTH_LONG || duration >= 3500) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Runnable toast = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(VideoEditorApplication.getContext(), text, length).show();
			}
		};
		// A toast must be made on the main looper. On the main thread it shows at once; from other
		// threads it is posted to a Handler there.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			toast.run();
		} else {
			new Handler(Looper.getMainLooper()).post(toast);
		}
	}

	public static void show(int resId, int position, int duration) {
		show(VideoEditorApplication.getContext().getString(resId), position, duration);
	}

	public static void show(int resId) {
		show(resId, -1, Toast.LENGTH_SHORT);
	}
}
