// Billing stand-in for the PayPal payment SDK, which can't be used here: no payment is ever made,
// so every payment answers unpaid unless a test itself calls confirmNextPayment().
package com.paypal.android.sdk.payments;

import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.UUID;

public class PayPalService {

    public interface PaymentCallback {
        void onPaymentConfirmed(String paymentId);

        void onPaymentNotMade(String reason);
    }

    private static boolean confirmNext;
    private final String clientId;

    public PayPalService(String clientId) {
        this.clientId = clientId;
    }

    /** For tests only: the next payment is confirmed, as PayPal would after a real checkout. */
    public static void confirmNextPayment() {
        confirmNext = true;
    }

    /** Answers on the main thread, as the checkout screen's result would arrive. */
    public void pay(BigDecimal amount, String currency, String description, final PaymentCallback callback) {
        // Amount, currency and description go unchecked here, where the SDK rejects a payment that
        // isn't processable.
        final boolean confirmed = confirmNext && clientId != null;
        confirmNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (confirmed) {
                    callback.onPaymentConfirmed("PAY-" + UUID.randomUUID());
                } else {
                    callback.onPaymentNotMade("No payment was made");
                }
            }
        });
    }
}
