/*
 * Single-method callback that TokenItem holds as changeListener, receiving the token itself.
 */
package com.taltalio.videoeditor.tool;

/** The delete handle of a FreePuzzleView token was tapped. */
public interface TokenChangeListener {
    void onTokenChanged(TokenItem token);
}
