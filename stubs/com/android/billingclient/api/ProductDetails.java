// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient:billing, not available here).
// The offline stand-in lists no products, so it never creates one.
package com.android.billingclient.api;

public final class ProductDetails {

    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
    }

    /** The offer of a one-time product; null for other products. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** The price with its currency, as the store shows it. */
        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
