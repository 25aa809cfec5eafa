/*
 * Answer of recording a payment; for a known user, payment_status comes back as 1.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

public class PaymentApi extends Addfav_Responce {
    private String payment_status;

    public String getPayment_status() { return payment_status; }
}
