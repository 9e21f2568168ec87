// Stand-in for Google Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing, not available
// here). The offline stand-in never calls it, since no purchase ever completes.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
