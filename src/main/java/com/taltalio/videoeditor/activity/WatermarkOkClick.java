/*
 * Closes the tip and hands the purchase to the BillingHelper singleton, with a new
 * PurchaseListener on the same activity to receive the result.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import com.photo.billing.util.BillingHelper;

/**
 * "Remove the watermark": starts the purchase.
 */
class WatermarkOkClick implements View.OnClickListener {
    final MainActivity activity;
    private final Dialog dialog;

    WatermarkOkClick(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        BillingHelper.getInstance().requestPurchase(activity, new PurchaseListener(activity), 4);
    }
}
