/*
 * Keeps a text entry in step with its on-screen token. Each matrix change writes the corner
 * points, position, size and matrix values into the activity's currentText, stores it on the clip
 * and sends a message to the activity handler. The bridge reaches the activity through the
 * AddTextClickListener that created it.
 */
package com.taltalio.videoeditor.activity;

import android.graphics.Matrix;
import android.os.Message;

import com.taltalio.videoeditor.tool.MatrixChangeListener;
import com.taltalio.videoeditor.tool.TokenItem;

class TextTransformBridge implements MatrixChangeListener {
    /**
     * Package-visible so RenderTimeUpdater can reach the activity through this bridge.
     */
    final AddTextClickListener parent;
    private final TokenItem token;

    TextTransformBridge( AddTextClickListener addTextClickListener, TokenItem tokenItem ) {
        parent = addTextClickListener;
        token = tokenItem;
    }

    @Override
    public void onMatrixChanged( float[] points1, Matrix matrix ) {
        // Matrix changes are dropped while no text entry is current.
        if (parent.activity.currentText != null) {
            parent.activity.currentText.points = points1;
            int[] points = ClipAnalyzer.getPosition( parent.activity.currentText.points );
            parent.activity.currentText.bmp_x = points[0];
            parent.activity.currentText.bmp_y = points[1];
            int[] size = ClipAnalyzer.getSize( parent.activity.currentText.points );
            parent.activity.currentText.bmp_w = size[0];
            parent.activity.currentText.bmp_h = size[1];
            token.setOffset( parent.activity.currentText.offset_x, parent.activity.currentText.offset_y );
            token.setBitmapSize( parent.activity.currentText.bmp_w, parent.activity.currentText.bmp_h );
            matrix.getValues( parent.activity.currentText.matrix_value );
            // The change offsets are cleared once the new position and matrix are stored.
            parent.activity.currentText.change_y = 0;
            parent.activity.currentText.change_x = 0;
            parent.activity.currentClip.updateText( parent.activity.currentText );
            Message message = new Message();
            message.what = 12;
            parent.activity.messageHandler.sendMessage( message );
            // For a draft project, a token whose y differs from the text's offset_y is moved to
            // lastTouchX plus half of centerX, at glViewTop plus half of centerY.
            if (parent.activity.mediaDatabase.isDraft
                    && (int) token.getPosition().y != parent.activity.currentText.offset_y) {
                parent.activity.puzzleView.moveTo( (int) (parent.activity.lastTouchX + parent.activity.centerX / 2f),
                        (int) (EditorActivity.glViewTop + parent.activity.centerY / 2f) );
            }
            // A text starting at 0, or a pending render request, makes the preview jump to the
            // text's middle time about 1 ms later through RenderTimeUpdater. pendingRender is
            // cleared, so a request fires only once.
            if (parent.activity.pendingRender || parent.activity.currentText.start_time == 0) {
                parent.activity.uiHandler2.postDelayed( new RenderTimeUpdater( this ), 1L );
                parent.activity.pendingRender = false;
            }
        }
    }
}
