/*
 * Listens for emoji action events and refreshes the activity's emoji panel when the id is add,
 * delete, update or sort. Every matched id takes the same refresh path, and other ids are ignored.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.event.ActionEvent;
import com.taltalio.videoeditor.event.ActionEventListener;

class EmojiActionListener implements ActionEventListener {
	final EditorActivity activity;

	EmojiActionListener(final EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActionEvent(final ActionEvent event) {
		final String actionId = event.getActionId();
		if(actionId.equals("ACTION_ID_EMOJI_ADD")) {
			// The panel may not exist yet; events that arrive before it is built are dropped, not
			// queued.
			if(this.activity.emojiPanel == null) return;
			this.activity.emojiPanel.refresh();
		} else if(actionId.equals("ACTION_ID_EMOJI_DELETE")) {
			if(this.activity.emojiPanel == null) return;
			this.activity.emojiPanel.refresh();
		} else if(actionId.equals("ACTION_ID_EMOJI_UPDATE")) {
			if(this.activity.emojiPanel == null) return;
			this.activity.emojiPanel.refresh();
		} else if(actionId.equals("ACTION_ID_EMOJI_SORT")) {
			if(this.activity.emojiPanel == null) return;
			this.activity.emojiPanel.refresh();
		}
	}
}
