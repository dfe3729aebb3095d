/*
 * Resizes the material picture once the view has a measured size, and retries until it does.
 * Retries are posted again to the activity's handler rather than started as new threads.
 */
package com.taltalio.videoeditor.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalio.videoeditor.tool.Logger;

class MaterialPicLayoutTask extends Thread {
	
	final MaterialDetailActivity activity;

	MaterialPicLayoutTask(MaterialDetailActivity activity) {
		this.activity = activity;
	}
	
    public void run() {
        int picHeight = activity.materialPic.getHeight();
        Logger.d("MaterialDetailActivity", "ivMaterialPic picHeight:" + picHeight);
        // A height of 0 means the view has no size yet. Up to five more tries are made, 500 ms
        // apart, and counted in the activity's retryCount. After that the picture is left as it
        // is.
        if (picHeight > 0) {
            int picWidth = activity.materialPic.getWidth();
            Logger.d("MaterialDetailActivity", "ivMaterialPic picWidth:" + picWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picWidth,
                    (int) (picHeight * (picWidth / 600.0f)));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.setMargins(0, 10, 0, 10);
            activity.materialPic.setLayoutParams(layoutParams);
            activity.materialPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            activity.materialPic.setVisibility(View.VISIBLE);
        } else {
            if (activity.retryCount < 5) {
                activity.handler.postDelayed(this, 500);
                activity.retryCount++;
            }
        }
    }
}
