// Stand-in for the Stripe Android SDK (com.stripe.android), plain Java that talks to no Stripe server: the payment sheet. Nobody pays here: presenting it delivers Canceled to the callback on the main thread, as when the buyer closes the sheet (or Failed when PaymentConfiguration.init was never called).
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.stripe.android.PaymentConfiguration;

public class PaymentSheet {
    private final ComponentActivity activity;
    private final PaymentSheetResultCallback callback;

    public PaymentSheet(ComponentActivity activity, PaymentSheetResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        PaymentSheetResult result;
        try {
            PaymentConfiguration.getInstance(activity);
            result = PaymentSheetResult.Canceled.INSTANCE;
        } catch (IllegalStateException e) {
            result = new PaymentSheetResult.Failed(e);
        }
        final PaymentSheetResult outcome = result;
        new Handler(Looper.getMainLooper()).post(() -> callback.onPaymentSheetResult(outcome));
    }

    /** The sheet's look and customer; nobody pays here, so nothing of it is kept. */
    public static final class Configuration {
        private Configuration() {
        }

        public static final class Builder {
            public Builder(String merchantDisplayName) {
            }

            public Builder customer(CustomerConfiguration customer) {
                return this;
            }

            public Configuration build() {
                return new Configuration();
            }
        }
    }

    public static final class CustomerConfiguration {
        public CustomerConfiguration(String id, String ephemeralKeySecret) {
        }
    }
}
