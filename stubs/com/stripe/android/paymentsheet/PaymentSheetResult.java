// Stand-in for the Stripe Android SDK (com.stripe.android), plain Java that talks to no Stripe server: the outcome of a payment sheet: Completed, Canceled or Failed.
package com.stripe.android.paymentsheet;

public abstract class PaymentSheetResult {
    private PaymentSheetResult() {}

    public static final class Completed extends PaymentSheetResult {
        private Completed() {}
    }

    public static final class Canceled extends PaymentSheetResult {
        public static final Canceled INSTANCE = new Canceled();

        private Canceled() {}
    }

    public static final class Failed extends PaymentSheetResult {
        public Failed(Throwable error) {
        }
    }
}
