/*
 * Adapter that forwards each token change to the editor's postMainAction and passes the changed
 * token along as it is.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.TokenChangeListener;
import com.taltalio.videoeditor.tool.TokenItem;

class TokenChangeBridge implements TokenChangeListener {
    private final EditorActivity parent;

    TokenChangeBridge( EditorActivity editorActivity ) {
        parent = editorActivity;
    }

    @Override
    public void onTokenChanged( TokenItem token ) {
        parent.postMainAction( token );
    }
}
