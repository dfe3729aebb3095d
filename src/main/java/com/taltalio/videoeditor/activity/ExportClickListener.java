package com.taltalio.videoeditor.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Click listener for the editor's export button.
 */
 class ExportClickListener implements View.OnClickListener {
    final EditorActivity editor;
    /**
     * Construct a new listener instance for the given editor.
     *
     * @param activity The editor activity
     */
    ExportClickListener(EditorActivity activity)
    {
    	editor = activity;
    }

    /**
     * View.OnClickListener override
     *
     * @param view The view resource that was clicked
     */
    @Override
    public void onClick(View view)
    {
    	MobclickAgent.onEvent(editor, "CLICK_EDITOR_SCREEN_EXPORT");
		// A convert type of -1 only shows a toast, and nothing is exported.
		if (editor.mediaDatabase.getConvertType() == -1) {
			 ToastUtil.show(editor.getResources().getString(R.string.export_info), -1, 1);	
		} else {
			// When isRecentExportTap returns true, the click is ignored.
			if (!editor.isRecentExportTap())
    		{
    			if(editor.glView.isPlaying())
    			{
    				editor.onPlayPauseClicked(editor.glView.isPlaying(), true);
    			}
    			 SharedPreferences preferences = VideoEditorApplication.getPreferences();
    			 // export_type defaults to 0, which asks for quality. Values 1 and 2 record an
    			 // event and go straight to export, and any other value also goes straight to
    			 // export without an event.
    			 editor.clipPosition = preferences.getInt("export_type", 0);
        		// The draft is saved before any dialog, whichever export path follows.
        		VideoEditorApplication.getInstance().getDraftBoxHandler().setDraftBoxData(editor.mediaDatabase, null, null, false);
        		VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraftBoxData(null, false, false);
    			if (editor.clipPosition == 0) {
    				editor.showExportQualityDialog();
    			} else {
    				if (editor.clipPosition == 2) {
    					MobclickAgent.onEvent(editor, "OUTPUT_AUTO_KEEP_QUALITY");
    				} else if (editor.clipPosition == 1) {
    					MobclickAgent.onEvent(editor, "OUTPUT_AUTO_COMPRESS_QUALITY");
    				}
    				Logger.log("showExportDialog", "showExportDialog---77777");
    				editor.exportVideo();
    			}
    		}
    	}
    }
}
