/*
 * Returns the same random UUID on every call: the first call stores one, and later calls read it
 * back. synchronized keeps two first calls from storing two different ids.
 */
package com.taltalio.videoeditor.util;

import android.content.Context;

import com.taltalio.videoeditor.activity.VideoDbHelper;

import java.util.UUID;

/**
 * The installation id: made once, then kept in the "installation" table of VideoDbHelper.
 */
public class DeviceIdHelper {

	public static synchronized String getUuid(Context context) {
		VideoDbHelper db = new VideoDbHelper(context);
		String id = db.getInstallation();
		if (id == null) {
			id = UUID.randomUUID().toString();
			db.saveInstallation(id);
		}
		db.close();
		return id;
	}
}
