/*
 * The user's own profile, adding interest, payment status and account status; after a payment,
 * payment_status reads 1.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

public class MyProfileResponce extends HomeResponce {
    private String intrasted_in, payment_status, ac_status;

    public String getIntrasted_in() { return intrasted_in; }
    public String getPayment_status() { return payment_status; }
    public String getAc_status() { return ac_status; }
}
