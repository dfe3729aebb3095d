/*
 * Click handler that calls the editor activity's stopExporting, whichever view was tapped.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final EditorActivity activity;
    CloseClickListener(EditorActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.stopExporting();
    }
}
