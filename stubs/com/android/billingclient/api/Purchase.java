// Stand-in for the Google Play Billing Library (see BillingClient).
package com.android.billingclient.api;

public class Purchase {
    private final String sku;

    /**
     * Built from a SKU alone here; the library builds a Purchase from purchase JSON and a
     * signature.
     */
    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
