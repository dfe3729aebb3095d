/*
 * Lazily created singleton whose state, mode and lock flag are static, so all instances share
 * them; updateState records the given action unless the lock is set.
 */
package com.taltalio.videoeditor.manager;

import android.content.Context;

public class StateManager {

	private static StateManager instance = null;

	private static int state = 0;

	private static int mode = 0;

	private static boolean enabled = true;

	private static boolean locked = false;

	public static boolean isActive() {
		return false;
	}

	private void setState(int state) {
		// The write goes through this but lands in the static field, so every instance sees it.
		this.state = state;
	}


	private static void setLocked(boolean locked) {
		StateManager.locked = locked;
	}

	/**
	 * The first call creates the instance; later calls return it and ignore their context
	 * argument.
	 */
	public static StateManager getInstance(Context context) {
		if (instance == null) {
			instance = new StateManager(context);
		}
		return instance;
	}

	private static void release() {
	}

	public StateManager(Context cxt) {
		init(cxt);
	}

	public void init(Context cxt) {
	}

	private static void setMode(int m) {
		mode = m;
	}

	public void updateState(int action) {
		if (!locked) {
			setState(action);

			if ((mode != 1 && isActive()) && action == 1) {
				release();
			}
		}
	}
}
