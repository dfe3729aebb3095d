/*
 * Receives purchase results for the watermark-removal product and, when one is reported, hides the
 * settings screen's watermark layout and sets the app-wide VideoEditorApplication.watermarkRemoved
 * flag. PurchaseClickListener creates one handler per tap and hands it to BillingManager.purchase.
 */
package com.taltalio.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.photo.billing.purchase.PurchaseResult;

class BillingHandler extends Handler {
    final PurchaseClickListener owner;

    BillingHandler(PurchaseClickListener purchaseClickListener) {
        owner = purchaseClickListener;
    }

    @Override
    public void handleMessage(Message msg) {
        PurchaseResult purchase = null;
        // msg.obj must be a PurchaseResult or null; any other type makes this cast throw
        // ClassCastException.
        if (msg.obj != null) {
            purchase = (PurchaseResult) msg.obj;
        }


        // Code 0 acts on any result for the product, while code 1 also needs purchased to be true.
        // Other codes, a null obj or another product change nothing.
        switch (msg.what) {
            case 0:
                if (purchase != null && purchase.productId
                        .equals("android.xvideostdio.billing.wipeoffwatermark")) {
                    owner.activity.watermarkLayout
                            .setVisibility(View.GONE);
                    VideoEditorApplication.watermarkRemoved = true;
                }
                break;
            case 1:
                if (purchase != null && purchase.productId
                        .equals("android.xvideostdio.billing.wipeoffwatermark")) {
                    if (purchase.purchased) {
                        owner.activity.watermarkLayout
                                .setVisibility(View.GONE);
                        VideoEditorApplication.watermarkRemoved = true;
                    }
                }
                break;
        }


    }


}
