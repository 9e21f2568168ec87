// Stand-in for Google Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing, not available
// here). The stand-in calls it only to say the user cancelled a purchase flow, with no purchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
