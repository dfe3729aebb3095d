// Stand-in for the in-app billing SDK (com.photo.billing.*). This class holds the one billing
// state behind all the billing names: billing is not supported and nothing is purchased. Only a
// test's own call to setForTest changes that; no start, setting or other code does.
package com.photo.billing.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public class BillingManager {

    private static final BillingManager instance = new BillingManager();
    private static boolean supported = false;
    private static String ownedSku = null;

    public static void setForTest(boolean isSupported, String sku) {
        supported = isSupported;
        ownedSku = sku;
    }

    public static BillingManager getInstance() {
        return instance;
    }

    public static boolean isAvailable() {
        return supported;
    }

    public static boolean hasPurchase() {
        return ownedSku != null;
    }

    public static boolean isOwned(String sku) {
        return ownedSku != null && ownedSku.equals(sku);
    }

    /** The SKU when it is owned, otherwise "". */
    public String getPurchasedSku(Activity activity, String sku) {
        return isOwned(sku) ? sku : "";
    }

    public void setup(Activity activity, Handler handler, int requestCode) {
    }

    public IabHelper getIabHelper() {
        return new IabHelper();
    }

    public static class IabHelper {
        /** No purchase flow runs here, so no activity result is ever consumed. */
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
