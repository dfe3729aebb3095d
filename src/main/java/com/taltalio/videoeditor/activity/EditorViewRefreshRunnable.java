/*
 * Clears one overlay layer of an EditorActivity, chosen by the TokenItem type. Type 0 resets
 * puzzleView and deletes text, type 1 resets stickerPuzzleView and deletes the sticker, and other
 * types do nothing.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.TokenItem;

class EditorViewRefreshRunnable implements Runnable {
    final EditorActivity editor;
    private final TokenItem task;

    EditorViewRefreshRunnable(EditorActivity editorActivity, TokenItem newTask) {
        editor = editorActivity;
        task = newTask;
    }

    @Override
    public void run() {
        switch (task.type) {
            case 0:
                // Each view is null-checked on its own, while deleteText runs either way;
                // postInvalidate follows the deletion so the redraw shows the cleared layer.
                if (editor.puzzleView != null) {
                    editor.puzzleView.reset();
                }
                editor.deleteText(false);
                if (editor.puzzleView != null) {
                    editor.puzzleView.postInvalidate();
                }
                break;
            case 1:
                if (editor.stickerPuzzleView != null) {
                    editor.stickerPuzzleView.reset();
                }
                editor.deleteSticker(false);
                if (editor.stickerPuzzleView != null) {
                    editor.stickerPuzzleView.postInvalidate();
                }
            // Type 1 continues into default, which only breaks.
            default:
                break;
        }
    }
}
