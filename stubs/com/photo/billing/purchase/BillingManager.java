// Stand-in for the billing SDK's purchase entry (com.photo.billing.purchase.BillingManager).
// It answers from the one billing state in com.photo.billing.core.BillingManager: while billing
// is unsupported nothing is answered; otherwise the answer says whether the SKU is owned.
package com.photo.billing.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class BillingManager {

    private static final BillingManager instance = new BillingManager();

    public static BillingManager getInstance() {
        return instance;
    }

    public void purchase(Activity activity, Handler handler, String sku) {
        if (com.photo.billing.core.BillingManager.isAvailable()) {
            Message msg = handler.obtainMessage(1,
                    new PurchaseResult(sku, com.photo.billing.core.BillingManager.isOwned(sku)));
            handler.sendMessage(msg);
        }
    }
}
