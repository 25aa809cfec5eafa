/*
 * Offers the subscription. The pay button starts a PayPal payment, and only its confirmation calls
 * paymentApi, which tells the server and copies the returned payment status into
 * MainActivity.payment_status. A payment that is not made only shows its reason, and nothing is
 * sent to the server.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.PaymentApi;
import com.meldetro.vibe.vibedating1.MainActivity;
import com.meldetro.vibe.vibedating1.R;
import com.meldetro.vibe.vibedating1.Util.Utilities;
import com.meldetro.vibe.vibedating1.client.PayPalConfig;
import com.paypal.android.sdk.payments.PayPalService;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The plan and its PayPal payment; only a confirmed payment is recorded and makes the user paid.
 */
public class SubscribeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscribe, container, false);
        rootView.findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is built from a string, so BigDecimal holds exactly 9.99; built from
                // a double it would carry binary rounding error.
                new PayPalService(PayPalConfig.PAYPAL_CLIENT_ID).pay(new BigDecimal("9.99"), "USD", getString(R.string.subscribe_plan),
                        new PayPalService.PaymentCallback() {
                            @Override
                            public void onPaymentConfirmed(String paymentId) {
                                // paymentApi sends only profile_id; the server, not this screen,
                                // marks the user as paid.
                                paymentApi();
                            }

                            @Override
                            public void onPaymentNotMade(String reason) {
                                Toast.makeText(getActivity(), "Payment not completed: " + reason, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
        return rootView;
    }

    public void paymentApi() {
        if (Utilities.isConnectingToInternet(getActivity())) {
            Call<List<PaymentApi>> call = ApiClient.getClient().create(ApiInterface.class).paymentApi(SplashScreenActivity.profile_id);
            call.enqueue(new Callback<List<PaymentApi>>() {
                @Override
                public void onResponse(Call<List<PaymentApi>> call, Response<List<PaymentApi>> response) {
                    // An error answer has no body.
                    if (response.body() == null) {
                        return;
                    }
                    for (PaymentApi payment : response.body()) {
                        // An entry without payment_status keeps whatever value MainActivity
                        // already holds.
                        if (payment.getPayment_status() != null) {
                            MainActivity.payment_status = payment.getPayment_status();
                        }
                        // The server's message is shown for every entry, whatever its status.
                        Toast.makeText(getActivity(), payment.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                // A failed request shows nothing and leaves MainActivity.payment_status unchanged.
                @Override
                public void onFailure(Call<List<PaymentApi>> call, Throwable t) {
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }
    }
}
