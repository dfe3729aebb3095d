/*
 * An immutable pair of id and payload. The payload may be any object or null, and each listener
 * casts it as its id implies.
 */
package com.taltalio.videoeditor.event;

/**
 * One announcement on the ActionBus: the action id it was posted under and what it carries.
 */
public class ActionEvent {

	private final String actionId;
	private final Object content;

	public ActionEvent(String actionId, Object content) {
		this.actionId = actionId;
		this.content = content;
	}

	public String getActionId() {
		return actionId;
	}

	public Object getContent() {
		return content;
	}
}
