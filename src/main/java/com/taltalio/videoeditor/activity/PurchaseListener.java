/*
 * Handler that reads a PurchaseResult from a message's obj and turns on the app-wide watermark
 * removal flag.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.photo.billing.purchase.PurchaseResult;
import com.taltalio.videoeditor.VideoEditorApplication;

/**
 * Answer to the watermark purchase started from the home screen: a purchased SKU removes the
 * watermark.
 */
class PurchaseListener extends Handler {
    final MainActivity activity;

    PurchaseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other obj, including null, are ignored; instanceof is false for null.
        if (msg.obj instanceof PurchaseResult) {
            PurchaseResult result = (PurchaseResult) msg.obj;
            // Only a completed purchase of this exact product id counts; the constant comes first,
            // so a null productId just compares false.
            if (result.purchased && "android.xvideostdio.billing.wipeoffwatermark".equals(result.productId)) {
                // Nothing here ever sets the flag back to false.
                VideoEditorApplication.watermarkRemoved = true;
            }
        }
    }
}
