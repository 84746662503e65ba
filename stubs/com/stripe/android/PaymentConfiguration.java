// Stand-in for the Stripe Android SDK (com.stripe.android), plain Java that talks to no Stripe server: the publishable key the payment sheet needs.
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    private static volatile PaymentConfiguration instance;
    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void init(Context context, String publishableKey) {
        instance = new PaymentConfiguration(publishableKey);
    }

    /** Throws, as the real one does, when init was never called. */
    public static PaymentConfiguration getInstance(Context context) {
        if (instance == null) {
            throw new IllegalStateException("PaymentConfiguration was not initialized. Call PaymentConfiguration.init().");
        }
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
