/*
 * Starts the purchase of the watermark-removal product through the shared BillingManager.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.photo.billing.purchase.BillingManager;

class PurchaseClickListener implements View.OnClickListener {
    final SettingActivity activity;

    /**
     * 移除水印购买
     */
    PurchaseClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        // A new handler per tap holds this listener, so the result can reach
        // activity.watermarkLayout.
        BillingHandler handler = new BillingHandler(this);
        BillingManager manager = BillingManager.getInstance();
        manager.purchase(activity, handler, "android.xvideostdio.billing.wipeoffwatermark");
    }
}
