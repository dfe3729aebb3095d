/*
 * When run, resets the sticker puzzle view and removes its selected token, if any. It then
 * requests a redraw with postInvalidate. It does nothing when stickerPuzzleView is null.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.TokenItem;

class TokenRefreshRunnable implements Runnable {
    final EditorActivity activity;

    TokenRefreshRunnable(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void run() {
        if (activity.stickerPuzzleView != null) {
            activity.stickerPuzzleView.reset();
            if (activity.stickerPuzzleView.getTokenList() != null) {
                TokenItem tokenItem = activity.stickerPuzzleView.getTokenList().getSelectedToken();
                if (tokenItem != null) {
                    activity.stickerPuzzleView.getTokenList().remove(tokenItem);
                }
            }
            activity.stickerPuzzleView.postInvalidate();
        }
    }
}
