/*
 * ActionBus calls it on the main thread for each event under a registered id.
 */
package com.taltalio.videoeditor.event;

public interface ActionEventListener {

	void onActionEvent(ActionEvent event);
}
