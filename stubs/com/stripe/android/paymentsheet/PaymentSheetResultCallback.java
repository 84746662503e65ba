// Stand-in for the Stripe Android SDK (com.stripe.android), plain Java that talks to no Stripe server: receives the outcome of a presented payment sheet.
package com.stripe.android.paymentsheet;

public interface PaymentSheetResultCallback {
    void onPaymentSheetResult(PaymentSheetResult paymentSheetResult);
}
