// Stand-in for the Stripe Android SDK (com.stripe.android), plain Java that talks to no Stripe server: the publishable key the payment sheet needs.
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    private static volatile PaymentConfiguration instance;

    private PaymentConfiguration() {
    }

    /** No Stripe server is called here, so the key itself is not kept. */
    public static void init(Context context, String publishableKey) {
        instance = new PaymentConfiguration();
    }

    /** Throws, as the real one does, when init was never called. */
    public static PaymentConfiguration getInstance(Context context) {
        if (instance == null) {
            throw new IllegalStateException("PaymentConfiguration was not initialized. Call PaymentConfiguration.init().");
        }
        return instance;
    }
}
