// Stand-in for the billing SDK's purchase result (com.photo.billing.purchase.PurchaseResult),
// the Message.obj a purchase request answers with.
package com.photo.billing.purchase;

public class PurchaseResult {

    public String productId;
    public boolean purchased;

    public PurchaseResult(String productId, boolean purchased) {
        this.productId = productId;
        this.purchased = purchased;
    }
}
