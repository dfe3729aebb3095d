/*
 * Single-method callback that receives the tapped TokenItem.
 */
package com.taltalio.videoeditor.tool;

/** The delete handle of a FreePuzzleView token was tapped. */
public interface TextChangeCallback {
    void onTextChanged(TokenItem token);
}
