/*
 * Handles the confirm button of the add-text dialog by reading the typed title, creating a text
 * entry on the current clip through AddText, and then adding a matching draggable token to
 * puzzleView. It copies the token's line layout back into the text entry. Results go into shared
 * EditorActivity fields (currentTitle, currentText, textRangeStart and textRangeEnd) and static
 * flags. Later edits come back through the two callbacks installed here: TokenSelectBridge for
 * text changes and TextTransformBridge for matrix changes. Both reach the activity through this
 * listener's activity field.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.ToastUtil;
import com.taltalio.videoeditor.tool.TokenItem;

import org.stagex.danmaku.helper.SystemUtility;

class AddTextClickListener implements View.OnClickListener {
    /**
     * Package-visible so the bridge callbacks created in onClick can reach the activity through
     * this listener.
     */
    final EditorActivity activity;
    private final Dialog dialog;
    private final EditText editText;

    AddTextClickListener( EditorActivity editorActivity, Dialog dialog, EditText editText ) {
        activity = editorActivity;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void onClick( View view ) {
        // The dialog is closed on every path, including both early returns.
        dialog.dismiss();
        EditorActivity.isSaving = false;
        activity.currentTitle = editText.getText().toString();
        // Empty input aborts with a toast and refreshes the text selection, and nothing is added
        // to the clip.
        if (activity.currentTitle == null || activity.currentTitle.equals( "" )) {
            ToastUtil.show( R.string.editor_text_info2, -1, 0 );
            activity.refreshTextSelection();
            return;
        }

        EditorActivity.rangeSeekLocked = false;
        activity.currentText = null;
        // A default display range is set only for the clip's first text; later texts keep whatever
        // textRangeStart and textRangeEnd already hold. Projects shorter than 10000 get half their
        // length and longer ones a tenth. For example, totalDuration 8000 gives 0 to 4000 with the
        // bar at 0 to 0.5, and 30000 gives 0 to 3000 with the bar at 0 to 0.1.
        if (activity.currentClip.getTextList().size() == 0) {
            activity.textRangeStart = 0;
            Logger.debug( "cxs", "mleng=" + activity.totalDuration );

            if (activity.totalDuration < 10000) {
                activity.textRangeEnd = activity.totalDuration / 2;
                activity.textEndLabel.setText( "" + SystemUtility.getTimeString( activity.textRangeEnd ) );
                activity.textRangeBar.setNormalizedRange( 0.0d, 0.50d );
            } else {
                activity.textRangeEnd = activity.totalDuration / 10;
                activity.textEndLabel.setText( "" + SystemUtility.getTimeString( activity.textRangeEnd ) );
                activity.textRangeBar.setNormalizedRange( 0.0d, 0.1d );
            }
        }

        // The text is anchored at half of centerX and centerY, and the same point is later given
        // to the token so both start at one place.
        int[] point = { activity.centerX / 2, activity.centerY / 2 };
        int[] viewPort = { EditorActivity.baseSize, EditorActivity.glHeight, 1080, 1920 };
        int[] canvas = { EditorActivity.baseSize, EditorActivity.glHeight };

        int rotate = activity.currentClip.getVideoRotation();
        activity.currentText = activity.currentClip.AddText(activity.currentTitle, activity.defaultTextSize, activity.currentColor,
                point[0], point[1], rotate, viewPort[0], viewPort[1], viewPort[2], viewPort[3], canvas[0],
                canvas[1], activity.textRangeStart, activity.textRangeEnd, activity.currentFontType);
        // A null result from AddText shows the same toast as empty input, but the text selection
        // is not refreshed here.
        if (activity.currentText == null) {
            ToastUtil.show( R.string.editor_text_info2, -1, 0 );
            return;
        }

        // puzzleView is switched to the clip's uuid before the token is added.
        activity.puzzleView.setTokenList( activity.currentClip.uuid );

        // The border runs from the origin to the rendered text size and is shared by the token and
        // the text entry.
        int[] border = { 0, 0, activity.currentText.text_width, activity.currentText.text_height };
        Logger.debug( "xxw",
                "findtext.text_width:" + activity.currentText.text_width + " | findtext.text_height:" + activity.currentText.text_height );
        Logger.debug( "xxw", "glViewWidth:" + EditorActivity.baseSize + " | glViewHeight:" + EditorActivity.glHeight );

        TokenItem token = activity.puzzleView.addToken( activity.currentTitle, border, false );
        activity.puzzleView.setTextChangeCallback( new TokenSelectBridge( this ) );
        // Line breaks, height and line count come from the token's layout, so the text entry is
        // filled from it before updateText stores it.
        activity.currentText.texts = token.textLines;
        activity.currentText.tempH = token.textHeight;
        activity.currentText.hightLines = token.lineCount;
        activity.currentText.isRelText = true;
        activity.currentText.setBorder( border );
        activity.currentClip.updateText( activity.currentText );
        // freeTextSize is read after updateText, so it records the size the text ended up with.
        activity.currentText.freeTextSize = activity.currentText.size;

        token.setTextSize( activity.currentText.size );
        // The text's color field is an index into ColorPalette.colors, not a color value.
        token.setColor( ColorPalette.colors[activity.currentText.color] );
        token.setFont( null, activity.currentText.font_type );
        token.setPosition( point[0], point[1] );
        token.setImagePath( activity.currentText.png_path );
        token.setMatrixChangeListener( new TextTransformBridge( this, token ) );
        activity.textRangeBar.setVisibility( View.VISIBLE );

        activity.showTextGuide();
    }
}
