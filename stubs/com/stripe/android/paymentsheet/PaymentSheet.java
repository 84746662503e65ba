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

    public static final class Configuration {
        private final String merchantDisplayName;
        private final CustomerConfiguration customer;

        private Configuration(String merchantDisplayName, CustomerConfiguration customer) {
            this.merchantDisplayName = merchantDisplayName;
            this.customer = customer;
        }

        public String getMerchantDisplayName() {
            return merchantDisplayName;
        }

        public CustomerConfiguration getCustomer() {
            return customer;
        }

        public static final class Builder {
            private final String merchantDisplayName;
            private CustomerConfiguration customer;

            public Builder(String merchantDisplayName) {
                this.merchantDisplayName = merchantDisplayName;
            }

            public Builder customer(CustomerConfiguration customer) {
                this.customer = customer;
                return this;
            }

            public Configuration build() {
                return new Configuration(merchantDisplayName, customer);
            }
        }
    }

    public static final class CustomerConfiguration {
        private final String id;
        private final String ephemeralKeySecret;

        public CustomerConfiguration(String id, String ephemeralKeySecret) {
            this.id = id;
            this.ephemeralKeySecret = ephemeralKeySecret;
        }

        public String getId() {
            return id;
        }

        public String getEphemeralKeySecret() {
            return ephemeralKeySecret;
        }
    }
}
