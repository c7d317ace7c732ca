package com.pay.googlewalletsdk.util;

/** Google Play pay wrapper stand-in: a product's details. */
public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
