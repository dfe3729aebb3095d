/*
 * Text-change callback installed by AddTextClickListener; it hands the token to the editor's
 * postMainAction, the same path TokenChangeBridge uses.
 */
package com.taltalio.videoeditor.activity;

import com.taltalio.videoeditor.tool.TextChangeCallback;
import com.taltalio.videoeditor.tool.TokenItem;

class TokenSelectBridge implements TextChangeCallback {
    private final AddTextClickListener parent;

    TokenSelectBridge( AddTextClickListener addTextClickListener ) {
        parent = addTextClickListener;
    }

    @Override
    public void onTextChanged( TokenItem token ) {
        parent.activity.postMainAction( token );
    }
}
