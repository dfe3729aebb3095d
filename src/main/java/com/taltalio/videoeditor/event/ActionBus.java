/*
 * Keeps a map from action id to listener list under the instance lock. post copies the list under
 * that lock and hands the copy to the main thread, so listeners can register or unregister during
 * delivery without disturbing it. A listener removed after post but before delivery still receives
 * that event.
 */
package com.taltalio.videoeditor.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's one action bus. Listeners register under an action id; post delivers an event to
 * every listener of its id on the main thread. A listener registered twice under one id is kept
 * once.
 */
public class ActionBus {

	private static final ActionBus instance = new ActionBus();

	private final HashMap<String, List<ActionEventListener>> listeners = new HashMap<String, List<ActionEventListener>>();

	public static ActionBus getInstance() {
		return instance;
	}

	public synchronized void register(String actionId, ActionEventListener listener) {
		List<ActionEventListener> list = listeners.get(actionId);
		// The list is created even when listener is null; lists are never taken out of the map.
		if (list == null) {
			list = new ArrayList<ActionEventListener>();
			listeners.put(actionId, list);
		}
		// contains compares with equals, so an equal listener counts as the same one.
		if (listener != null && !list.contains(listener)) {
			list.add(listener);
		}
	}

	public synchronized void unregister(String actionId, ActionEventListener listener) {
		List<ActionEventListener> list = listeners.get(actionId);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void post(final ActionEvent event) {
		final List<ActionEventListener> targets;
		synchronized (this) {
			List<ActionEventListener> list = listeners.get(event.getActionId());
			targets = list == null ? new ArrayList<ActionEventListener>() : new ArrayList<ActionEventListener>(list);
		}
		// Posted even when the copy is empty. Events posted from one thread reach the main looper
		// in the order they were posted.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (ActionEventListener listener : targets) {
					listener.onActionEvent(event);
				}
			}
		});
	}
}
