/*
 * Thin wrapper that keeps no state of its own; refresh only resets the held EmojiView.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.emoji.EmojiView;

/**
 * The emoji panel of the sticker popup; a change to the emoji set shows it again from the start.
 */
class EmojiPanelHolder {
    final EmojiView view;

    EmojiPanelHolder(EmojiView view) {
        this.view = view;
    }

    void refresh() {
        view.reset();
    }
}
