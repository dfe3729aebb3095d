// Stand-in for the billing SDK's helper (com.photo.billing.util.BillingHelper). It answers from
// the one billing state in com.photo.billing.core.BillingManager (unsupported, nothing owned).
package com.photo.billing.util;

import android.app.Activity;
import android.content.Context;

import com.photo.billing.core.BillingManager;

public class BillingHelper {

    private static final BillingHelper instance = new BillingHelper();

    public static BillingHelper getInstance() {
        return instance;
    }

    public static boolean isSupported() {
        return BillingManager.isAvailable();
    }

    public static boolean hasPurchased(Context context) {
        return BillingManager.hasPurchase();
    }

    /** The SKU when it is owned, otherwise "". */
    public String queryPurchase(Activity activity, String sku) {
        return BillingManager.getInstance().getPurchasedSku(activity, sku);
    }

    public void requestPurchase(Activity activity, Object listener, int requestCode) {
    }

    public void release() {
    }
}
